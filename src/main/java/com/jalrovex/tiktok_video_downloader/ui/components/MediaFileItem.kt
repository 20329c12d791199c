package com.jalrovex.tiktok_video_downloader.ui.components

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.jalrovex.tiktok_video_downloader.data.model.MediaFile

/** A gallery tile for the file at fileUri; a tap hands the file on. */
@Composable
fun MediaFileItem(fileUri: Uri, download: MediaFile, onClick: (MediaFile) -> Unit) {
    // The tile's accessibility label is the file name from the URI's last segment, or empty when
    // it has none; the gallery tests find tiles by that name.
    GalleryItem(
        modifier = Modifier
            .semantics { contentDescription = fileUri.lastPathSegment.orEmpty() }
            .clickable { onClick(download) },
        mediaFile = download
    )
}
