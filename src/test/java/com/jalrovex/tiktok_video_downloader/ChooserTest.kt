/*
 * Checks MainActivity's media chooser under Robolectric: what Download hands to DownloadManager
 * for videos and sliders, the storage permission gate below Android 13, the interstitial on every
 * third tap, and Share, Copy and Close. Each test opens the sheet by putting a TikTokMedia into
 * MainViewModel and reads requests back from the shadow DownloadManager.
 */
package com.jalrovex.tiktok_video_downloader

import android.Manifest
import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.lifecycle.ViewModelProvider
import com.applovin.mediation.ads.MaxInterstitialAd
import com.jalrovex.tiktok_video_downloader.data.model.TikTokMedia
import com.jalrovex.tiktok_video_downloader.data.model.parser.VideoData
import com.jalrovex.tiktok_video_downloader.ui.activities.MainActivity
import com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel
import com.jalrovex.tiktok_video_downloader.utils.DownloaderUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The media chooser's buttons, downloads through DownloadManager, and the ads rule. */
@RunWith(RobolectricTestRunner::class)
class ChooserTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val screen = Screen(activity).apply { settle() }
    private val viewModel = ViewModelProvider(activity, activity.defaultViewModelProviderFactory)[MainViewModel::class.java]
    private val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))

    /**
     * postUrl is given explicitly because it would default from code or videoUrl, both empty here;
     * the fourth VideoData argument is the cookie header.
     */
    private val video = TikTokMedia(
        videoId = "7301",
        videoData = VideoData("7301", "https://www.tiktok.com/@a/video/7301", "http://127.0.0.1:9/7301.mp4", "sessionid=abc"),
        postUrl = "https://www.tiktok.com/@a/video/7301"
    )

    private fun choose(media: TikTokMedia) {
        // Setting the model on the view model is enough to open the chooser.
        viewModel.setTikTokModel(media)
        screen.waitFor { screen.has("Available Media") }
        screen.settle() // the sheet slides all the way in before it is tapped
    }

    private fun requests(count: Int): List<DownloadManager.Request> {
        // Waits for count requests, then sleeps 200 ms so a late extra request fails the equality
        // check; ids 0 to 20 are looked up, so requests past id 20 are not returned.
        screen.waitFor { downloads.requestCount == count }
        Thread.sleep(200)
        assertEquals(count, downloads.requestCount)
        return (0L..20L).mapNotNull { downloads.getRequest(it) }
    }

    @Test
    fun downloadSavesTheVideoWithItsCookieIntoTheGalleryFolder() {
        choose(video)
        screen.click("Download")
        // The request carries the parsed url, the title TH_VID_ plus videoId plus .mp4, the
        // parser's cookie as a Cookie header, and a destination in DownloaderUtils' output
        // directory.
        val request = shadowOf(requests(1).single())
        assertEquals("http://127.0.0.1:9/7301.mp4", request.uri.toString())
        assertEquals("TH_VID_7301.mp4", request.title)
        assertTrue(request.requestHeaders.any { it.first == "Cookie" && it.second == "sessionid=abc" })
        assertEquals(File(DownloaderUtils.getOutputDirectory(), "TH_VID_7301.mp4").path, request.destination.path)
        // A successful Download closes the chooser.
        screen.waitFor { !screen.has("Available Media") }
    }

    @Test
    fun sliderSavesEachImageAndNoVideoWhileABadUrlSavesNothing() {
        // A post with imageUrls is a slider: Download saves each image as TH_VID_<id>_<index>.jpg,
        // here TH_VID_42_0.jpg and TH_VID_42_1.jpg, and no video even though videoData still holds
        // a URL.
        choose(video.copy(id = "42", imageUrls = listOf("http://127.0.0.1:9/1.jpg", "http://127.0.0.1:9/2.jpg")))
        // Neither image loads, and each tile's spinner stops.
        screen.waitFor { screen.nodes().none { SemanticsProperties.ProgressBarRangeInfo in it.config } }
        screen.click("Download")
        assertEquals(listOf("TH_VID_42_0.jpg", "TH_VID_42_1.jpg"), requests(2).map { shadowOf(it).title.toString() }.sorted())

        screen.waitFor { !screen.has("Available Media") }
        // An unparseable video url adds no request, so the total stays at two.
        choose(video.copy(videoData = video.videoData.copy(url = "not a url")))
        screen.click("Download")
        requests(2)
    }

    @Test
    fun belowAndroid13ADownloadWaitsForStoragePermission() {
        // SDK_INT is a static field that outlives the test, so it is set to 32 here and put back
        // to 35 in finally.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        try {
            choose(video)
            screen.click("Download")
            // Without the grant, Download asks for write and read storage, queues nothing and
            // leaves the click count at 0; after the grant the same tap downloads.
            assertEquals(
                listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
            )
            assertEquals(0, downloads.requestCount)
            assertEquals(0, viewModel.clickCount.value)

            shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            screen.click("Download")
            requests(1)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun everyThirdDownloadTapShowsAnInterstitialAndResetsTheCount() {
        // The ad is read from the view model's ApplovinAdsManager by reflection so its shows can
        // be counted.
        val ad = ReflectionHelpers.getField<MaxInterstitialAd>(viewModel.adsManager!!, "interstitialAd")
        repeat(2) {
            choose(video)
            screen.click("Download")
            screen.waitFor { !screen.has("Available Media") }
        }
        // Two download taps raise clickCount to 2 without an ad; the third shows the interstitial
        // once and resets the count to 0.
        assertEquals(2, viewModel.clickCount.value)
        assertEquals(0, ad.showCount)
        choose(video)
        screen.click("Download")
        assertEquals(0, viewModel.clickCount.value)
        assertEquals(1, ad.showCount)
    }

    @Test
    fun shareCopyAndClose() {
        choose(video)
        // Share starts a chooser wrapping a send intent whose text is postUrl, and Copy puts
        // postUrl on the clipboard.
        screen.click("Share")
        val chooser = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(video.postUrl, sent.getStringExtra(Intent.EXTRA_TEXT))

        screen.click("Copy")
        assertEquals(video.postUrl, activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)

        screen.click("Close")
        screen.waitFor { !screen.has("Available Media") }
        // The Share check already consumed the started chooser, so null here means Copy and Close
        // started nothing.
        assertNull(shadowOf(activity.application).nextStartedActivity)
        assertFalse(viewModel.showMediaChooser.value!!)
    }
}
