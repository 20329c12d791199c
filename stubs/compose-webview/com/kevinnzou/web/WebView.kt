// Stand-in for compose-webview's WebView composable and client (kevinnzou, not served by any registry here): it hosts an android.webkit.WebView (Robolectric records its loads) laid out through AndroidView; no page is rendered.
package com.kevinnzou.web

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

open class AccompanistWebViewClient : WebViewClient() {
    lateinit var state: WebViewState
    lateinit var navigator: WebViewNavigator

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        state.loadingState = LoadingState.Loading(0f)
        state.pageIcon = favicon
        state.lastLoadedUrl = url
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        state.loadingState = LoadingState.Finished
    }
}

@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreated: (WebView) -> Unit = {},
    client: AccompanistWebViewClient = remember { AccompanistWebViewClient() },
    factory: ((Context) -> WebView)? = null
) {
    val context = LocalContext.current
    val webView = remember {
        val view = factory?.invoke(context) ?: WebView(context)
        onCreated(view)
        state.viewState?.let { view.restoreState(it) }
        client.state = state
        client.navigator = navigator
        view.webViewClient = client
        view
    }

    DisposableEffect(webView) {
        state.webView = webView
        onDispose {
            val bundle = Bundle()
            webView.saveState(bundle)
            state.viewState = bundle
        }
    }

    LaunchedEffect(webView, navigator) {
        navigator.handleRequests(webView)
    }

    // Attached to the activity's window while shown, as a composed Android view is.
    AndroidView(factory = { webView }, modifier = modifier)
}
