/*
 * Bridges JavaScript in a WebView to Kotlin: once this object is added to the WebView, page script
 * can call each @JavascriptInterface method, which forwards its argument to the matching
 * constructor lambda. Only the slider call changes the data, parsing JSON into SliderData first.
 * WebView runs these methods on a background thread, not the UI thread.
 */
package com.jalrovex.tiktok_video_downloader.interfaces

import android.content.Context
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.jalrovex.tiktok_video_downloader.data.model.parser.SliderData

class WebViewInterface(
    private val context: Context,
    private val onReceivedStart: () -> Unit,
    private val onReceiveURL: (String) -> Unit,
    private val onReceiveError: (String) -> Unit,
    private val onReceiveSlider: (SliderData) -> Unit,
    private val navigateTo: (String) -> Unit
) {
    @JavascriptInterface
    fun onReceivedStart() {
        onReceivedStart.invoke()
    }

    @JavascriptInterface
    fun onReceivedURL(content: String) {
        onReceiveURL.invoke(content)
    }

    @JavascriptInterface
    fun onReceivedSlider(content: String) {
        // Gson fills SliderData fields by JSON name; malformed JSON throws JsonSyntaxException
        // before the callback runs.
        val slider = Gson().fromJson(content, SliderData::class.java)
        onReceiveSlider.invoke(slider)
    }

    @JavascriptInterface
    fun onReceivedError(content: String) {
        onReceiveError.invoke(content)
    }

    @JavascriptInterface
    fun navigateTo(content: String) {
        navigateTo.invoke(content)
    }
}
