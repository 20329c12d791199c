/*
 * Exercises MainActivity's download page with three links: a TikTok video link parsed in Python, a
 * link outside TikTok, and a link whose video is missing. Before each test TikTokSite.start runs,
 * the test waits for the Python module to report ready, then opens the page through the
 * localized_string label and settles the screen.
 */
package com.jalrovex.tiktok_video_downloader

import android.content.ClipData
import android.content.ClipboardManager
import androidx.lifecycle.ViewModelProvider
import com.jalrovex.tiktok_video_downloader.ui.activities.MainActivity
import com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadPageTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val screen = Screen(activity)

    @Before
    fun openDownloadPage() {
        TikTokSite.start()
        val viewModel = ViewModelProvider(activity, activity.defaultViewModelProviderFactory)[MainViewModel::class.java]
        screen.waitFor { viewModel.isModuleInitialized.value == true }
        screen.click(activity.getString(R.string.localized_string), 3)
        screen.settle(60)
    }

    /** A pasted link is parsed in Python and its video opens in the media chooser. */
    @Test
    fun pastedLinkOpensItsVideoInTheChooser() {
        val link = "https://www.tiktok.com/@someone/video/${TikTokSite.VIDEO_ID}"
        activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", link))
        screen.click(activity.getString(R.string.tv_paste))
        // Paste writes the clipboard link into the field.
        assertTrue(screen.has(link))

        screen.click(activity.getString(R.string.download))
        screen.waitFor { screen.has("Available Media") }
        screen.click("Copy")
        val pageUrl = "${System.getenv("TIKTOK_SITE")}/@someone/video/${TikTokSite.VIDEO_ID}"
        assertEquals(pageUrl, activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun linkThatIsNotTikTokOnlyToasts() {
        screen.type("https://example.com/@someone/video/1")
        screen.click(activity.getString(R.string.download))
        // A link outside TikTok only raises a toast; the chooser stays closed and the page still
        // shows its paste_url_here text.
        assertEquals("Invalid Threads URL!", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.has("Available Media"))
        assertTrue(screen.has(activity.getString(R.string.paste_url_here)))
    }

    @Test
    fun missingVideoHintsAtLoginAndOpensTheLinkInTheBrowser() {
        val link = "https://www.tiktok.com/@someone/video/1111"
        screen.type(link)
        screen.click(activity.getString(R.string.download))
        screen.waitFor { ShadowToast.getTextOfLatestToast() != null }
        screen.settle(60)
        // For video 1111 the app toasts a login hint, leaves the download page, whose
        // paste_url_here text is gone, shows the link and loads it in the browser.
        assertEquals(
            "Video not found. Please log in and try again if you haven't already.",
            ShadowToast.getTextOfLatestToast()
        )
        assertFalse(screen.has(activity.getString(R.string.paste_url_here)))
        assertTrue(screen.has(link))
        assertEquals(link, shadowOf(screen.webView).lastLoadedUrl)
    }
}
