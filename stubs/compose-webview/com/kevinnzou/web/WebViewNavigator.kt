// Stand-in for compose-webview's WebViewNavigator (kevinnzou, not served by any registry here): load and reload requests are queued until the WebView composable applies them.
package com.kevinnzou.web

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.channels.Channel

class WebViewNavigator {
    private sealed class Request {
        data class LoadUrl(val url: String) : Request()
        object Reload : Request()
    }

    private val requests = Channel<Request>(Channel.UNLIMITED)

    fun loadUrl(url: String) {
        requests.trySend(Request.LoadUrl(url))
    }

    fun reload() {
        requests.trySend(Request.Reload)
    }

    /** Applies queued and later requests to [webView] until the calling coroutine is cancelled. */
    internal suspend fun handleRequests(webView: WebView) {
        for (request in requests) {
            when (request) {
                is Request.LoadUrl -> webView.loadUrl(request.url)
                Request.Reload -> webView.reload()
            }
        }
    }
}

@Composable
fun rememberWebViewNavigator(): WebViewNavigator = remember { WebViewNavigator() }
