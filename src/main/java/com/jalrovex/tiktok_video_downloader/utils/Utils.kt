/*
 * Holds standalone helpers: link matching against the TikTok pattern, asset and file text I/O, a
 * mailto intent, and reading and formatting media durations.
 */
package com.jalrovex.tiktok_video_downloader.utils

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File

/**
 * matches requires the whole string to fit, so text around a link makes it fail; the pattern is
 * compiled on every call.
 */
fun String.isTiktokUrl(): Boolean = Regex(Constants.TIKTOK_URL_PATTERN).matches(this)

fun readLocalJsFileContent(context: Context, fileName: String): String =
    context.assets.open(fileName).bufferedReader().use { it.readText() }

fun writeIntoFile(context: Context, fileName: String, content: String) {
    File(context.filesDir, fileName).writeText(content)
}

fun openMailApp(context: Context, subject: String, recipients: Array<String>) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, recipients)
        .putExtra(Intent.EXTRA_SUBJECT, subject)
    // startActivity throws ActivityNotFoundException when no app handles mailto, and nothing here
    // catches it.
    context.startActivity(intent)
}

/** Duration in milliseconds as m:ss, or h:mm:ss from an hour on; 65000 gives "1:05". */
fun formatDuration(durationMs: Long): String {
    val totalSeconds = durationMs / 1000
    val hours = totalSeconds / 3600
    // 3725000 ms is 3725 s: 1 hour, 2 minutes, 5 seconds, giving "1:02:05".
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%d:%02d".format(minutes, seconds)
}

/** The media file's duration in milliseconds, 0 when it can't be read. */
fun getMediaDuration(file: File, context: Context): Long {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(context, Uri.fromFile(file))
        // A missing or non-numeric duration tag gives 0, as does a file the retriever rejects;
        // release runs either way.
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
    } catch (e: RuntimeException) {
        0L
    } finally {
        retriever.release()
    }
}
