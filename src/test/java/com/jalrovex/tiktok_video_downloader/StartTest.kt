package com.jalrovex.tiktok_video_downloader

import com.jalrovex.tiktok_video_downloader.ui.activities.MainActivity
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** The app starts on the browser page, and each tab of the bottom bar turns the pager. */
    @Test
    fun startsAndEachTabTurnsThePager() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = Screen(activity)
        screen.settle()
        assertTrue(screen.has("https://www.tiktok.com/"))
        // The README's start command: what the screen shows at start.
        screen.savePng(File("target/screen.png"))

        fun tap(index: Int) {
            // Every tab has the label localized_string, so the index picks the tab; 60 frames give
            // the pager 960 ms of scene time to turn.
            screen.click(activity.getString(R.string.localized_string), index)
            screen.settle(60)
        }
        tap(3)
        assertTrue(screen.has(activity.getString(R.string.paste_url_here)))
        tap(2)
        assertTrue(screen.has("Rate us"))
        // Checks the previous page has gone, not just that this one shows.
        assertFalse(screen.has(activity.getString(R.string.paste_url_here)))
        tap(1)
        assertTrue(screen.has(activity.getString(R.string.no_file_found)))
        tap(0)
        assertTrue(screen.has("https://www.tiktok.com/"))
    }
}
