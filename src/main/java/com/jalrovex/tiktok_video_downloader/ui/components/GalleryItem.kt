/*
 * Renders one gallery tile for a media file: a thumbnail cropped to fill a fixed-height box and,
 * for videos only, a play icon with the duration in the lower-left corner. The thumbnail is loaded
 * by Coil, and video thumbnails are decoded as a single video frame. The duration is read from the
 * file at `filePath` rather than from the thumbnail.
 */
package com.jalrovex.tiktok_video_downloader.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import com.jalrovex.tiktok_video_downloader.R
import com.jalrovex.tiktok_video_downloader.data.model.MediaFile
import com.jalrovex.tiktok_video_downloader.utils.formatDuration
import com.jalrovex.tiktok_video_downloader.utils.getMediaDuration
import java.io.File

@Composable
fun GalleryItem(modifier: Modifier, mediaFile: MediaFile) {

    val context = LocalContext.current
    // Keyed by the thumbnail, so a slot that is handed another file shows that file's thumbnail.
    val image by remember(mediaFile.thumbnail) { mutableStateOf(mediaFile.thumbnail) }
    // Videos are previewed by a frame decoded at the 10 second mark
    val model = if (mediaFile.isVideo()) {
        // The decoder factory ignores its loader argument and wraps every fetched source in
        // `VideoFrameDecoder`, so the thumbnail data must be readable as video.
        ImageRequest.Builder(context)
            .data(image)
            .decoderFactory { result, options, _ ->
                VideoFrameDecoder(
                    result.source, options
                )
            }
            .videoFrameMillis(10000)
            .crossfade(true)
            .build()
    } else {
        // Non-video files use Coil's default decoders, and crossfade fades the image in once it
        // loads.
        ImageRequest.Builder(context)
            .data(image)
            .crossfade(true)
            .build()
    }
    // A null duration marks a non-video and hides the overlay below.
    val duration = if (mediaFile.isVideo()){
        formatDuration(getMediaDuration(File(mediaFile.filePath), context))
    }else null
    // Background comes before clip, so the container colour fills square corners while the
    // children drawn after the clip get the medium rounded shape.
    Box(
        modifier = modifier
            .padding(4.dp)
            .height(100.dp)
            .fillMaxWidth()
            .background(color = BottomAppBarDefaults.containerColor)
            .clip(MaterialTheme.shapes.medium),
    ) {
        // `matchParentSize` fills the box without changing its measured size, and Crop scales the
        // image to cover the 100dp height, trimming any overflow.
        AsyncImage(
            model = model,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )

        if (duration != null){
            Row(
                modifier = Modifier
                    .padding(horizontal = 6.dp, vertical = 4.dp)
                    .align(Alignment.BottomStart),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The unspecified tint keeps the drawable's own colours, and the 4dp end padding
                // inside the 20dp size leaves a 16dp-wide glyph.
                Icon(
                    modifier = Modifier
                        .size(20.dp)
                        .padding(end = 4.dp),
                    painter = painterResource(id = R.drawable.ic_play),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
                Text(
                    text = duration,
                    color = colorResource(id = R.color.iconInnerColor),
                )
            }
        }

    }

}
