/*
 * Runs MainViewModel.parseMedia through the Chaquopy Python parser against the local TikTokSite
 * process. Each test starts with the parser module initialised, calls parse, and waits until
 * loading ends with either the media chooser or a toast. It then checks the model or the toast
 * text.
 */
package com.jalrovex.tiktok_video_downloader

import androidx.lifecycle.ViewModelProvider
import com.chaquo.python.Python
import com.chaquo.python.android.AndroidPlatform
import com.jalrovex.tiktok_video_downloader.ui.activities.MainActivity
import com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel
import com.jalrovex.tiktok_video_downloader.utils.writeIntoFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** MainViewModel.parseMedia over the Python parser, each outcome once. */
@RunWith(RobolectricTestRunner::class)
class ParseMediaTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val screen = Screen(activity)
    private val viewModel = ViewModelProvider(activity, activity.defaultViewModelProviderFactory)[MainViewModel::class.java]

    @Before
    fun startParser() {
        // If the site process is still alive from an earlier test, it is reused and not started
        // again.
        TikTokSite.start()
        // Each test has its own files folder: point Python's HOME at this one.
        Python.start(AndroidPlatform(activity.application))
        // The module is initialised off the main thread, so parsing has to wait for it.
        screen.waitFor { viewModel.isModuleInitialized.value == true }
    }

    private fun parse(url: String) {
        viewModel.parseMedia(activity, url)
        // Success and failure end differently, one with the chooser and one with a toast, so
        // either one ends the wait once loading is false.
        screen.waitFor { viewModel.isLoading().value == false && (viewModel.showMediaChooser.value == true || ShadowToast.getTextOfLatestToast() != null) }
    }

    @Test
    fun videoFillsTheModelWithTheSavedCookiesAndOpensTheChooser() {
        // The saved cookie must reach the request: the header is expected to hold both it and
        // tt_chain_token.
        writeIntoFile(activity, "cookies.txt", "sessionid=abc")
        parse("https://www.tiktok.com/@someone/video/${TikTokSite.VIDEO_ID}")

        val media = viewModel.tiktokModel.value!!
        assertEquals(TikTokSite.VIDEO_ID, media.videoId)
        assertTrue(media.videoData.url!!.endsWith("/video/${TikTokSite.VIDEO_ID}.mp4"))
        assertTrue(media.videoData.cookieHeader!!.contains("sessionid=abc"))
        assertTrue(media.videoData.cookieHeader!!.contains("tt_chain_token="))
        assertEquals(true, viewModel.showMediaChooser.value)
    }

    @Test
    fun otherFailureGivesTheGenericToast() {
        // A profile URL with no /video/ id is a plain failure, not a Python exception, so the
        // generic toast is shown.
        parse("https://www.tiktok.com/@someone")
        assertEquals("Video extraction failed. Please try again.", ShadowToast.getTextOfLatestToast())
        assertEquals(false, viewModel.showMediaChooser.value)
    }

    @Test
    fun pythonExceptionSaysSomethingWentWrong() {
        // A space can't stand in a request line: the page's fetch raises in Python.
        parse("https://www.tiktok.com/@some one/video/1")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong: "))
    }
}
