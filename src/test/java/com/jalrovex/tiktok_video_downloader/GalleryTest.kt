/*
 * Robolectric tests of the gallery page. The first two tests write files into the folder that
 * DownloaderUtils.getOutputDirectory gives, open MainActivity, and use Screen to read and tap the
 * Compose semantics tree. The other two call formatDuration and VideoFileUtils.loadVideos
 * directly. A video's duration comes from Robolectric's ShadowMediaMetadataRetriever, and it has
 * to be registered before the gallery opens.
 */
package com.jalrovex.tiktok_video_downloader

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.media3.ui.PlayerView
import com.jalrovex.tiktok_video_downloader.ui.activities.MainActivity
import com.jalrovex.tiktok_video_downloader.utils.DownloaderUtils
import com.jalrovex.tiktok_video_downloader.utils.VideoFileUtils
import com.jalrovex.tiktok_video_downloader.utils.formatDuration
import java.io.File
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Surface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** The gallery lists the downloads folder, opens a file, and deletes it after asking. */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    private val folder = DownloaderUtils.getOutputDirectory()
    /**
     * The literal 0xFFFF0000 is a Long in Kotlin because it is over Int.MAX_VALUE, so toInt is
     * needed. It gives -65536, opaque red in ARGB, which colorAt can compare with.
     */
    private val RED = 0xFFFF0000.toInt()

    /**
     * settle first lets the first composition and its effects run. Then the entry at index 1 among
     * the nodes showing exactly R.string.localized_string is tapped. The 60 frames, about 960 ms
     * at 16 ms each, let the page come into view.
     */
    private fun openGallery(): Screen {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return Screen(activity).apply {
            settle()
            click(activity.getString(R.string.localized_string), 1)
            settle(60)
        }
    }

    @Test
    fun listsDownloadsAndDeletesOneThroughTheDialog() {
        // These 16 zero bytes are not a playable video; the duration shown comes only from the
        // shadow metadata below.
        val video = File(folder, "TH_VID_7301234.mp4").apply { writeBytes(ByteArray(16)) }
        val red = Surface.makeRasterN32Premul(8, 8).apply { canvas.clear(RED) }.makeImageSnapshot()
        // The image's modified time is set to 1,000,000 ms, far older than the video just written.
        // Because loadVideos lists newest first, the video takes the first tile and the image the
        // second.
        val image = File(folder, "TH_VID_42_0.jpg").apply {
            writeBytes(red.encodeToData(EncodedImageFormat.PNG)!!.bytes)
            setLastModified(1_000_000)
        }
        // The duration is keyed by the video's file Uri: 65000 ms is 1 min 5 s, so its tile should
        // read "1:05".
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video)),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "65000"
        )
        val screen = openGallery()
        // The list is filled off the main thread, so a single settle may not be enough.
        screen.waitFor { screen.has(video.name) && screen.has(image.name) }
        assertTrue(screen.has("1:05"))

        screen.click(video.name)
        // The sheet is expected to shorten the name: the first ten characters, three dots, then
        // the last five ("4.mp4").
        assertTrue(screen.has("TH_VID_730...4.mp4"))
        screen.click("Delete")
        assertTrue(screen.has("Delete File?"))
        screen.click("Cancel")
        assertTrue(video.exists())

        screen.click("Delete")
        // The confirm button is the last node that shows exactly "Delete", since dialog layers
        // come after the main content in Screen.nodes. "Delete File?" does not match exactly.
        screen.click("Delete", screen.findAll("Delete", exact = true).size - 1)
        screen.waitFor { !screen.has(video.name) }
        assertFalse(video.exists())
        assertTrue(screen.has(image.name))
        // The image now sits in the video's tile, and that tile shows the image.
        assertEquals(RED, screen.colorAt(image.name))
    }

    @Test
    fun anOpenedVideoPlaysAndPausesInItsViewEachTimeItIsOpened() {
        // No duration is registered for this file; only playback is checked.
        val video = File(folder, "TH_VID_7302.mp4").apply { writeBytes(ByteArray(16)) }
        val screen = openGallery()
        screen.waitFor { screen.has(video.name) }
        // Running twice checks that a second opening attaches a fresh player after the first was
        // released.
        repeat(2) {
            screen.click(video.name)
            // attached throws unless exactly one PlayerView is a child of the content root.
            val player = screen.attached(PlayerView::class.java).player!!
            screen.click("Delete") // asking and cancelling recomposes the sheet
            screen.click("Cancel")
            screen.click("Play")
            assertTrue(player.isPlaying)
            // The header's play / pause button comes before its close button; both say "Close".
            screen.click("Close")
            assertFalse(player.isPlaying)
            screen.click("Close", 1)
            // Closing the sheet has to release its player, not just pause it.
            assertTrue(player.isReleased)
        }
    }

    @Test
    fun emptyFolderSaysNoFileFound() {
        val screen = openGallery()
        screen.waitFor { screen.has(RuntimeEnvironment.getApplication().getString(R.string.no_file_found)) }
    }

    @Test
    fun durationsReadAsMinutesAndSecondsOrHours() {
        // 0 ms gives "0:00"; 3,661,000 ms is 1 h 1 min 1 s, and hours appear only when there is at
        // least one.
        assertEquals("0:00", formatDuration(0))
        assertEquals("1:05", formatDuration(65_000))
        assertEquals("1:01:01", formatDuration(3_661_000))
    }

    @Test
    fun loadVideosListsFilesNewestFirst() {
        val old = File(folder, "old.mp4").apply { writeBytes(ByteArray(1)); setLastModified(1_000_000) }
        val new = File(folder, "new.jpg").apply { writeBytes(ByteArray(1)); setLastModified(2_000_000) }
        // The subfolder must not be listed: only the two files are expected.
        File(folder, "sub").mkdirs()
        val files = VideoFileUtils.loadVideos(RuntimeEnvironment.getApplication(), folder)
        assertEquals(listOf(new.path, old.path), files.map { it.filePath })
        // .mp4 counts as a video and .jpg does not.
        assertTrue(files[1].isVideo())
        assertFalse(files[0].isVideo())
        // A folder that does not exist gives an empty list rather than an exception.
        assertTrue(VideoFileUtils.loadVideos(RuntimeEnvironment.getApplication(), File(folder, "missing")).isEmpty())
    }
}
