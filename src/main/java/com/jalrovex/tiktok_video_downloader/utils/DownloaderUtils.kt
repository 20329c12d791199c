/*
 * Queues downloads with the system download manager into a public Downloads subfolder, then waits
 * in a coroutine by polling the download's status once a second. On success the media scanner
 * indexes the file, and a toast reports success or failure. The work runs on the IO dispatcher of
 * an object-wide scope that nothing here cancels. Toasts are posted to the main looper because
 * they must not be shown from IO threads.
 */
package com.jalrovex.tiktok_video_downloader.utils

import android.app.DownloadManager
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.URLUtil
import android.widget.Toast
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DownloaderUtils {

    /**
     * Lives as long as the object, so a launched download outlives any screen that started it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    fun downloadFile(
        context: Context,
        fileUrl: String,
        fileName: String,
        extension: String,
        cookie: String? = null
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            // An invalid URL ends the job quietly, with no request queued and no toast.
            val videoUri = getValidatedUri(fileUrl) ?: return@launch

            // With fileName "123" and extension ".mp4", the name is "TH_VID_123.mp4". The
            // extension must carry its own dot.
            val fileName = "TH_VID_$fileName$extension"
            val destinationFolder = getOutputDirectory()
            val file = File(destinationFolder, fileName)

            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // The request parses fileUrl itself; videoUri serves only as the validity check.
            val request = DownloadManager.Request(Uri.parse(fileUrl))
                .addRequestHeader("Cookie", cookie)
                .setTitle(fileName)
                .setDescription("Downloading video")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(file))

            // enqueue returns at once, and the id ties the polling below to this one download.
            val downloadId = downloadManager.enqueue(request)

            // The status is polled while the download is pending, running or paused, so the
            // branches below see how it ended.
            val query = DownloadManager.Query().setFilterById(downloadId)
            var cursor = downloadManager.query(query)
            // If the row is gone and moveToFirst is false, the loop ends and the status branches
            // are skipped.
            while (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) in
                listOf(DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED)
            ) {
                cursor.close()
                delay(1000)
                cursor = downloadManager.query(query)
            }

            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val status = cursor.getInt(columnIndex)

                // Only the successful and failed end states act; any other status ends without a
                // toast.
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        val paths = arrayOf(file.absolutePath)
                        // Scanning the saved path lets media queries find the new file; the
                        // completion callback ignores its result.
                        MediaScannerConnection.scanFile(context, paths, null) { _, _ -> }
                        showToast(context, "Download completed successfully")
                    }

                    DownloadManager.STATUS_FAILED -> {
                        showToast(context, "Download failed")
                    }
                }
            }
            cursor.close()
        }
    }

    /** Downloads/TikTokVideoDownload, the folder the gallery lists; made when missing. */
    fun getOutputDirectory(): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TikTokVideoDownload")
            .apply { mkdirs() }

    /**
     * Returns null for any string URLUtil rejects, which downloadFile treats as a reason to stop.
     */
    internal suspend fun getValidatedUri(url: String): Uri? {
        return withContext(Dispatchers.IO) {
            if (URLUtil.isValidUrl(url)) {
                Uri.parse(url)
            } else {
                null
            }
        }
    }

    internal fun showToast(context: Context, message: String) {
        runOnUiThread {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The action is queued and runs later on the main thread, not before this returns.
     */
    private fun runOnUiThread(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            action()
        }
    }
}
