// Stand-in for compose-webview's state types (kevinnzou, not served by any registry here): the page's loading state, icon and URL as Compose state, and the view's saved state.
package com.kevinnzou.web

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

sealed class LoadingState {
    object Initializing : LoadingState()

    data class Loading(val progress: Float) : LoadingState()

    object Finished : LoadingState()
}

class WebViewState {
    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
    var pageIcon: Bitmap? by mutableStateOf(null)
    var lastLoadedUrl: String? by mutableStateOf(null)

    /** The WebView's state, saved into a Bundle when the WebView composable leaves composition. */
    var viewState: Bundle? by mutableStateOf(null)

    /** The android.webkit.WebView the WebView composable made (kept public so tests can reach it). */
    var webView: WebView? by mutableStateOf(null)
}

private val WebViewStateSaver = listSaver<WebViewState, Any?>(
    // The live view's state is read at save time, whichever leaves composition first.
    save = { state -> listOf(state.lastLoadedUrl, state.webView?.let { view -> Bundle().also { view.saveState(it) } } ?: state.viewState) },
    restore = {
        WebViewState().apply {
            lastLoadedUrl = it[0] as String?
            viewState = it[1] as Bundle?
        }
    }
)

/** Kept across recompositions, and across leaving and re-entering a saveable holder (a pager page). */
@Composable
fun rememberSaveableWebViewState(): WebViewState = rememberSaveable(saver = WebViewStateSaver) { WebViewState() }
