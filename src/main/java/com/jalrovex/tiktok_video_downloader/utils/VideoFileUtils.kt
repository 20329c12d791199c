package com.jalrovex.tiktok_video_downloader.utils

import android.content.Context
import android.net.Uri
import com.jalrovex.tiktok_video_downloader.data.model.MediaFile
import java.io.File

/**
 * listFiles gives null for a missing folder, hence orEmpty. Subfolders are skipped, and each
 * file's URI fills both Uri fields.
 */
object VideoFileUtils {

    /** The files saved in directory, newest first; none when it does not exist yet. */
    fun loadVideos(context: Context, directory: File): List<MediaFile> =
        directory.listFiles { file -> file.isFile }.orEmpty()
            .sortedByDescending { it.lastModified() }
            .map { MediaFile(Uri.fromFile(it), Uri.fromFile(it), it.absolutePath, it.name) }
}
