/*
 * Robolectric tests of the menu page and of the purchase state. Each test opens MainActivity and
 * taps the entry at index 2 among nodes showing R.string.localized_string. It reaches the
 * activity's private iapConnector by reflection and calls its one purchase listener by hand, in
 * place of billing callbacks. Started intents are read one by one from the shadow application's
 * queue.
 */
package com.jalrovex.tiktok_video_downloader

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.jalrovex.tiktok_video_downloader.ui.activities.AboutActivity
import com.jalrovex.tiktok_video_downloader.ui.activities.MainActivity
import com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel
import com.jalrovex.tiktok_video_downloader.utils.Constants
import com.limurse.iap.DataWrappers
import com.limurse.iap.IapConnector
import com.limurse.iap.PurchaseServiceListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The menu's cards, About, and the purchase state. */
@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh activity. activity must
     * be set before screen, because openMenu reads it, and both are var so a test can relaunch.
     */
    private var activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private var screen = openMenu()

    private fun openMenu() = Screen(activity).apply {
        settle()
        click(activity.getString(R.string.localized_string), 2)
        settle(60)
    }

    /**
     * These are getters, so after activity is reassigned they read from the new one.
     */
    private val connector get() = ReflectionHelpers.getField<IapConnector>(activity, "iapConnector")
    /**
     * single throws if no listener or more than one is registered.
     */
    private val billing: PurchaseServiceListener get() = connector.purchaseServiceListeners.single()
    /**
     * Given the activity's store, the provider returns the MainViewModel instance that store
     * already holds.
     */
    private val viewModel get() = ViewModelProvider(activity, activity.defaultViewModelProviderFactory)[MainViewModel::class.java]

    /**
     * Each call takes the oldest intent not yet read, so the calls must follow the order of the
     * taps.
     */
    private fun nextIntent(): Intent = shadowOf(activity.application).nextStartedActivity

    @Test
    fun cardsStartTheirIntentsAndThePremiumCardBuys() {
        // The price string is fed in by hand, and the card is expected to add "/lifetime" to it.
        billing.onPricesUpdated(mapOf("removeads" to listOf(DataWrappers.ProductDetails("Remove ads", null, "$1.99"))))
        screen.settle()
        assertTrue(screen.has("$1.99/lifetime"))
        screen.click("Upgrade")
        assertEquals(listOf("removeads"), connector.purchaseRequests)
        assertTrue(screen.has("$1.99/lifetime"))

        screen.click("Rate us")
        // Cancel has to close the rating dialog without starting anything; only Rate starts the
        // store link.
        screen.click("Cancel")
        assertFalse(screen.has("Are You Enjoying?"))
        screen.click("Rate us")
        screen.click("Rate")
        assertEquals("https://play.google.com/store/apps/details?id=com.jalrovex.tiktok_video_downloader", nextIntent().dataString)

        screen.click("Share")
        @Suppress("DEPRECATION")
        val shared = nextIntent().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=com.jalrovex.tiktok_video_downloader"))

        screen.click("Feedback")
        val mail = nextIntent()
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(Constants.FEEDBACK_MAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("App Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        screen.click("Other app")
        assertTrue(nextIntent().dataString!!.startsWith("https://play.google.com/store/apps/developer"))

        screen.click("About")
        val about = nextIntent()
        assertEquals(AboutActivity::class.java.name, about.component!!.className)
        // AboutActivity is built from the captured intent, so it gets the same extras the menu
        // sent.
        val aboutScreen = Screen(Robolectric.buildActivity(AboutActivity::class.java, about).setup().get()).apply { settle() }
        assertTrue(aboutScreen.has(activity.getString(R.string.app_name)))
        assertTrue(aboutScreen.has(BuildConfig.VERSION_NAME))
    }

    @Test
    fun onlyAPurchasedOrRestoredRemoveadsMakesTheUserPro() {
        // Neither removeads with 0 as its second argument nor another product with 1 may make the
        // user pro; only removeads with 1, below, hides Upgrade.
        billing.onProductPurchased(DataWrappers.PurchaseInfo("removeads", 0))
        billing.onProductRestored(DataWrappers.PurchaseInfo("other", 1))
        screen.settle()
        assertTrue(screen.has("Upgrade"))

        billing.onProductRestored(DataWrappers.PurchaseInfo("removeads", 1))
        screen.settle()
        assertFalse(screen.has("Upgrade"))
        assertEquals(true, viewModel.isProUser().value)
    }

    @Test
    fun proStaysAcrossLaunchesAndStartsNoAds() {
        assertNotNull(viewModel.adsManager)
        billing.onProductPurchased(DataWrappers.PurchaseInfo("removeads", 1))

        // The new activity has its own view model store, so pro here can only come from state kept
        // outside the old activity.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        screen = openMenu()
        assertEquals(true, viewModel.isProUser().value)
        // When the user is already pro at start, no ads manager is made.
        assertNull(viewModel.adsManager)
        assertFalse(screen.has("Upgrade"))
    }
}
