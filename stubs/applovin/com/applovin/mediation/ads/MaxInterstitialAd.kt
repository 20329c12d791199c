// Stand-in for the AppLovin MAX SDK's interstitial ad (not served by any registry here; ads are not rebuilt): loading makes it ready at once, showing counts the show.
package com.applovin.mediation.ads

import android.app.Activity

class MaxInterstitialAd(val adUnitId: String, val activity: Activity) {
    var isReady: Boolean = false
        private set

    /** How many times an ad was shown (showAd() while ready). */
    var showCount: Int = 0
        private set

    fun loadAd() {
        // Ready at once; the SDK loads asynchronously.
        isReady = true
    }

    fun showAd() {
        if (!isReady) return
        showCount++
        isReady = false
    }
}
