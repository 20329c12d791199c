/*
 * Builds a grid of thumbnails for a post: one image tile per slider URL when there are any, else a
 * single video tile; a null post gives an empty grid.
 */
package com.jalrovex.tiktok_video_downloader.ui.components

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrovex.tiktok_video_downloader.data.model.MediaUrl
import com.jalrovex.tiktok_video_downloader.data.model.TikTokMedia

/** The post's media: each slider image, or else its video. */
@Composable
fun MediaList(tiktokModel: TikTokMedia?) {
    // A video tile is made even when the parsed url is null, since toString turns null into the
    // text "null".
    val mediaUrls = when {
        tiktokModel == null -> emptyList()
        tiktokModel.imageUrls.isNotEmpty() -> tiktokModel.imageUrls.map { MediaUrl(it, isVideo = false) }
        else -> listOf(MediaUrl(tiktokModel.videoData.url.toString(), isVideo = true))
    }
    // One item uses one column; none, or two and more, use two, so three slider images fill two
    // rows.
    LazyVerticalGrid(
        columns = GridCells.Fixed(if (mediaUrls.size == 1) 1 else 2),
        modifier = Modifier
            .heightIn(max = 400.dp)
            .padding(10.dp)
    ) {
        items(mediaUrls) { media ->
            if (media.isVideo) {
                VideoThumbnail(mediaUrls, media.url)
            } else {
                ImageThumbnail(mediaUrls, media.url)
            }
        }
    }
}
