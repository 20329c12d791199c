/*
 * Loads one interstitial for the activity at construction; each show request displays it only once
 * a load has finished, then starts another load.
 */
package com.jalrovex.tiktok_video_downloader.helper

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd
import com.jalrovex.tiktok_video_downloader.BuildConfig

class ApplovinAdsManager(activity: Activity) {

    private val interstitialAd = MaxInterstitialAd(BuildConfig.interstitial_AdUnit, activity).apply { loadAd() }

    /** Shows the loaded interstitial, then loads the next one. */
    fun showInterstitialAd() {
        if (interstitialAd.isReady) {
            interstitialAd.showAd()
        }
        interstitialAd.loadAd()
    }
}
