/*
 * Drives MainActivity's browser page under Robolectric by calling the WebView client and the
 * ADAPTATION_HOLDER bridge directly, then checks the loaded URL, the URL bar, saved cookies and
 * the media chooser. Each test gets a fresh activity, and the fields are read in declaration
 * order, so the webView is found through Screen before the client and bridge are taken from its
 * shadow.
 */
package com.jalrovex.tiktok_video_downloader

import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.jalrovex.tiktok_video_downloader.interfaces.WebViewInterface
import com.jalrovex.tiktok_video_downloader.ui.activities.MainActivity
import com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The browser page. No browser engine runs: the tests drive the client and the bridge as the page would. */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val screen = Screen(activity).apply { settle() }
    private val webView = screen.webView
    private val client: WebViewClient = shadowOf(webView).webViewClient
    private val bridge = shadowOf(webView).getJavascriptInterface("ADAPTATION_HOLDER") as WebViewInterface
    /**
     * If the activity has already created its MainViewModel, its store returns that same instance
     * here.
     */
    private val viewModel = ViewModelProvider(activity, activity.defaultViewModelProviderFactory)[MainViewModel::class.java]

    /**
     * Builds a main-frame GET with a user gesture, like a tapped link, and returns true when the
     * client takes the link over instead of letting the WebView load it.
     */
    private fun open(url: String) = client.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    private val lastLoaded get() = shadowOf(webView).lastLoadedUrl

    @Test
    fun typedUrlLoadsAndADetailLinkParsesItsVideo() {
        assertEquals("https://www.tiktok.com/", lastLoaded)
        screen.type("https://www.tiktok.com/@someone")
        screen.click("Go")
        assertEquals("https://www.tiktok.com/@someone", lastLoaded)

        TikTokSite.start()
        // The test waits for isModuleInitialized before sending the detail link so that parsing
        // can run.
        screen.waitFor { viewModel.isModuleInitialized.value == true }
        // The custom-scheme detail link is taken over, and the video id from its path ends up in
        // tiktokModel.
        assertTrue(open("snssdk1233://aweme/detail/${TikTokSite.VIDEO_ID}?refer=web"))
        screen.waitFor { screen.has("Available Media") }
        assertEquals(TikTokSite.VIDEO_ID, viewModel.tiktokModel.value!!.videoId)
    }

    @Test
    fun searchLinkOpensTheProfileAndOtherLinksLoadAsTheyAre() {
        assertTrue(open("https://www.tiktok.com/search?keyword=some%20one&t=1"))
        screen.settle()
        assertEquals("https://tiktok.com/@some one", lastLoaded)
        // A video page link is not taken over, so the WebView loads it itself.
        assertFalse(open("https://www.tiktok.com/@someone/video/1"))
    }

    @Test
    fun pageEventsWriteTheUrlBarSaveCookiesAndInjectTheScript() {
        screen.type("https://www.tiktok.com/@typing")
        // A page start while the user is still typing leaves the typed text in the bar; after Go,
        // the next page start writes its URL there.
        client.onPageStarted(webView, "https://www.tiktok.com/elsewhere", null)
        screen.settle()
        assertTrue(screen.has("https://www.tiktok.com/@typing"))
        screen.click("Go")
        client.onPageStarted(webView, "https://www.tiktok.com/foryou", null)
        screen.settle()
        assertTrue(screen.has("https://www.tiktok.com/foryou"))

        CookieManager.getInstance().setCookie("https://www.tiktok.com/", "sessionid=abc")
        // On page finish the cookie string CookieManager holds for tiktok.com is written unchanged
        // to cookies.txt in filesDir.
        client.onPageFinished(webView, "https://www.tiktok.com/foryou")
        assertEquals("sessionid=abc", File(activity.filesDir, "cookies.txt").readText())

        client.onLoadResource(webView, "https://www.tiktok.com/app.js")
        // Answering the client's evaluated script with the page URL, a JSON string with quotes,
        // leads it to evaluate a script that names the ADAPTATION_HOLDER bridge.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"https://www.tiktok.com/foryou\"")
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("ADAPTATION_HOLDER"))
    }

    @Test
    fun bridgeReportsOpenTheChooserShowErrorsAndNavigate() {
        // onReceivedStart opens the chooser before any media has arrived.
        bridge.onReceivedStart()
        screen.settle()
        assertTrue(screen.has("Available Media"))

        // The slider JSON sets tiktokModel's imageUrls in their given order.
        bridge.onReceivedSlider("""{"id":"42","imageUrls":["http://127.0.0.1:9/1.jpg","http://127.0.0.1:9/2.jpg"],"postUrl":"https://www.tiktok.com/@a/photo/42"}""")
        screen.settle()
        assertEquals(listOf("http://127.0.0.1:9/1.jpg", "http://127.0.0.1:9/2.jpg"), viewModel.tiktokModel.value!!.imageUrls)

        // An error text from the page is shown as given.
        bridge.onReceivedError("error://open a video or photo post first")
        screen.settle()
        assertTrue(screen.has("error://open a video or photo post first"))
        screen.click("Reload")
        assertEquals("https://www.tiktok.com/", lastLoaded)

        bridge.navigateTo("https://www.tiktok.com/@other")
        screen.settle()
        assertEquals("https://www.tiktok.com/@other", lastLoaded)
    }

    @Test
    fun pasteLoadsTheClipboardsLinkAndReloadReloads() {
        activity.getSystemService(ClipboardManager::class.java)!!
            .setPrimaryClip(ClipData.newPlainText("", "https://www.tiktok.com/@pasted"))
        // Paste loads the clipboard text straight away, and Reload then calls WebView.reload once.
        screen.click("Paste")
        assertEquals("https://www.tiktok.com/@pasted", lastLoaded)
        screen.click("Reload")
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }
}
