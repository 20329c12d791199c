/*
 * Holds one downloaded file's URIs, path and name.
 */
package com.jalrovex.tiktok_video_downloader.data.model

import android.net.Uri
import android.webkit.MimeTypeMap

/** A downloaded file listed in the gallery. */
data class MediaFile(
    val uri: Uri,
    val thumbnail: Uri,
    val filePath: String,
    val fileName: String
) {
    /**
     * The extension is lowercased, so "CLIP.MP4" looks up "mp4"; an unknown type gives null and so
     * false.
     */
    fun isVideo(): Boolean =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.').lowercase())
            ?.startsWith("video/") == true
}
