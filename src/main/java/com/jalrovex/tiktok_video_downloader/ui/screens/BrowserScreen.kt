/*
 * Hosts an in-app browser screen that shows a page in a WebView and keeps an editable address bar
 * in step with MainViewModel. It also turns certain links into media parsing instead of
 * navigation. A remembered AccompanistWebViewClient intercepts search and app-scheme URLs, saves
 * cookies to a file after each page finishes, and re-injects a bundled script after resource
 * loads. Page scripts reach the view model through a JavaScript interface, while the view model's
 * LiveData drives the chooser dialog, the spinner and one-shot private searches.
 */
package com.jalrovex.tiktok_video_downloader.ui.screens

import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import androidx.hilt.navigation.compose.hiltViewModel
import com.kevinnzou.web.AccompanistWebViewClient
import com.kevinnzou.web.LoadingState
import com.kevinnzou.web.WebView
import com.kevinnzou.web.rememberSaveableWebViewState
import com.kevinnzou.web.rememberWebViewNavigator
import com.jalrovex.tiktok_video_downloader.R
import com.jalrovex.tiktok_video_downloader.interfaces.WebViewInterface
import com.jalrovex.tiktok_video_downloader.ui.components.MediaChooserDialog
import com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel
import com.jalrovex.tiktok_video_downloader.utils.Constants
import com.jalrovex.tiktok_video_downloader.utils.readLocalJsFileContent
import com.jalrovex.tiktok_video_downloader.utils.writeIntoFile
import java.net.URLDecoder

@Composable
fun BrowserScreen(
    viewModel: MainViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The address bar shows this value; it starts at Constants.TIKTOK_URL until the LiveData
    // emits, and both page starts and typing write to it through setWebUrl.
    val webUrl = viewModel.webUrl.observeAsState(Constants.TIKTOK_URL)
    // True while the user types in the address bar; while set, onPageStarted skips setWebUrl so
    // page loads don't overwrite the typed text. Only the Go button clears it.
    var isWebUrlEditing by remember { mutableStateOf(false) }

    val searchingPrivate = viewModel.privateSearching.observeAsState(false)

    val tiktokModel = viewModel.tiktokModel.observeAsState(null)
    val showMediaChooser = viewModel.showMediaChooser.observeAsState(false)
    val isLoading = viewModel.isLoading().observeAsState(initial = false)

    // Function to write cookies to file
    val writeCookiesToFile: (String) -> Unit = { cookies ->
        try {
            // Failures are printed and swallowed so a failed write does not propagate into the
            // WebView client callback that calls this.
            writeIntoFile(context, "cookies.txt", cookies)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Function to inject JavaScript into WebView
    val injectJS: (WebView) -> Unit = { webView ->
        try {
            // The script file is read again on every call; its content is wrapped in an
            // immediately invoked function so its declared variables stay out of the page's global
            // scope.
            val jsFileContent = readLocalJsFileContent(context, "detect_video.js")
            val injectJsScript = "javascript:(function() { $jsFileContent })();"

            // The result is discarded; read or evaluation failures are only printed.
            webView.evaluateJavascript(injectJsScript) {
                // JavaScript execution callback if needed
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val clipboardManager = LocalClipboardManager.current
    // Visibility follows showMediaChooser; dismissing clears both the flag and the parsed model,
    // so a later opening doesn't show stale media.
    MediaChooserDialog(
        showDialog = showMediaChooser.value,
        onDismissRequest = {
            viewModel.setMediaChooser(false)
            viewModel.setTikTokModel(null)
        },
        tiktokModel = tiktokModel.value
    )

    // The saveable state lets the page survive configuration changes; its viewState is checked
    // below to decide whether to load the start page.
    val state = rememberSaveableWebViewState()
    val navigator = rememberWebViewNavigator()

    // Create web client
    val webClient = remember {
        // Remembered so one client instance lives across recompositions; it captures navigator,
        // viewModel, context and the lambdas above from the first composition.
        object : AccompanistWebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // With a null request this yields the string "null", which matches neither branch,
                // so the WebView loads normally.
                val url = request?.url.toString()
                // For example ".../search?keyword=cat%20video&lang=en" yields "cat video", which
                // is put after "@" in a new URL and loaded; if extraction fails nothing is loaded,
                // yet the original navigation is still cancelled.
                if (url.contains("search?keyword=")) {
                    extractKeywordFromUrl(url)?.let {
                        navigator.loadUrl("https://tiktok.com/@$it")
                    }

                    view?.stopLoading()
                    return true
                } else  if (url.contains("snssdk") || url.startsWith("intent:")) {
                    extractIdFromUrl(url)?.let {
                        val videoUrl = "https://www.tiktok.com/@sampleuser/video/${it}"
                        viewModel.parseMedia(context, videoUrl)
                    }
                    view?.stopLoading()
                    return true
                }

                // Returning false lets the WebView load every other URL itself.
                return false
            }


            /**
             * Returns only the first keyword value, up to the next "&"; URLDecoder also turns "+"
             * into a space.
             */
            fun extractKeywordFromUrl(url: String): String? {
                val regex = Regex("search\\?keyword=([^&]+)")
                val matchResult = regex.find(url)
                return matchResult?.groupValues?.get(1)?.let { decodeURIComponent(it) }
            }

            fun decodeURIComponent(encoded: String): String {
                return URLDecoder.decode(encoded, "UTF-8")
            }

            /**
             * Only digits directly after "/detail/" are captured; a URL without that segment
             * returns null.
             */
            fun extractIdFromUrl(url: String): String? {
                val regex = Regex("/detail/(\\d+)")
                val matchResult = regex.find(url)
                return matchResult?.groupValues?.get(1)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // Only cookies for Constants.TIKTOK_URL are saved, after every finished page,
                // whatever URL was loaded; null means none are set and nothing is written.
                val cookies = CookieManager.getInstance().getCookie(Constants.TIKTOK_URL)
                cookies?.let { writeCookiesToFile(it) }
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                url?.let {
                    // Keeps the address bar tracking the loaded page unless the user is mid-edit.
                    if (isWebUrlEditing.not()){
                        viewModel.setWebUrl(it)
                    }
                }
            }


            override fun onLoadResource(view: WebView, url: String) {
                // The returned URL is ignored; the callback only serves to inject the detection
                // script once the evaluation completes, so injection repeats after each loaded
                // resource.
                view.evaluateJavascript("(function() { return document.URL; })()") {
                    injectJS(view)
                }
            }
        }
    }

    // Runs during composition; resetting the flag at once keeps the next recomposition from
    // loading the same URL again.
    if (searchingPrivate.value == true){
        navigator.loadUrl(webUrl.value)
        viewModel.resetPrivateSearching()
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = BottomAppBarDefaults.containerColor,
                    shape = RoundedCornerShape(0.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.padding(start = 15.dp)) {
                // Shows the page's favicon once one has arrived, else the ic_earth icon; neither
                // does anything when tapped.
                state.pageIcon?.let {
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = null, // decorative
                        modifier = Modifier
                            .height(24.dp)
                            .width(24.dp)
                            .clickable { }
                    )
                } ?: IconButton(onClick = { }) { Icon(painterResource(R.drawable.ic_earth), contentDescription = null, tint = Color.Unspecified) }
            }
            // Typing only updates the view model; nothing loads until Go or Paste is pressed.
            TextField(
                value = webUrl.value,
                onValueChange = {
                    isWebUrlEditing = true
                    viewModel.setWebUrl(it)
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 0.dp, end = 5.dp),
                textStyle = TextStyle(colorResource(id = R.color.textColor)),
                placeholder = { },
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent,
                    focusedTextColor = colorResource(id = R.color.textColor),
                    focusedPlaceholderColor = colorResource(id = R.color.creame_light),
                    cursorColor = colorResource(id = R.color.textColor),
                    disabledLabelColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )

                // While the view model reports loading, the button shows a spinner and does
                // nothing.
                if (isLoading.value){
                    IconButton(onClick = {
                    }) { CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp) }
                } else {
                    IconButton(onClick = {
                        if (webUrl.value.contains("error://")){
                            navigator.loadUrl(Constants.TIKTOK_URL)
                        } else {
                            navigator.reload()
                        }
                    }) { Icon(painterResource(R.drawable.ic_restart), contentDescription = "Reload", tint = Color.Unspecified) }
                }

            // Paste button
            IconButton(onClick = {
                clipboardManager.getText()?.let {
                    // The clipboard text is set and loaded exactly as pasted.
                    viewModel.setWebUrl(it.text)
                    navigator.loadUrl(it.text)
                }


            }) { Icon(painterResource(R.drawable.ic_copy), contentDescription = "Paste", tint = Color.Unspecified) }


            // Clears the editing flag first, so the page started by this load can update the
            // address bar again.
            IconButton(onClick = {
                isWebUrlEditing = false
                navigator.loadUrl(webUrl.value)

            }) { Icon(painterResource(R.drawable.ic_magnifer), contentDescription = "Go", tint = Color.Unspecified) }
        }

        // Progress bar
        val loadingState = state.loadingState
        // The bar appears only while the state is Loading and shows its progress fraction.
        if (loadingState is LoadingState.Loading) {
            LinearProgressIndicator(
                progress = { loadingState.progress },
                modifier = Modifier.fillMaxWidth()
            )
        }

        // viewState is null only when nothing was restored, so the start page loads on first entry
        // but not after a saved page is restored.
        LaunchedEffect(navigator) {
            if (state.viewState == null){
                navigator.loadUrl(Constants.TIKTOK_URL)
            }
        }

        WebView(
            state = state,
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            navigator = navigator,
            onCreated = { webView ->
                webView.settings.apply {
                    // JavaScript stays enabled for both the injected script and the interface
                    // below; DOM storage and database support let pages keep their own client-side
                    // data.
                    userAgentString = Constants.DEFAULT_MOBILE_AGENT
                    cacheMode = WebSettings.LOAD_DEFAULT
                    databaseEnabled = true
                    domStorageEnabled = true
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    builtInZoomControls = true
                    displayZoomControls = false
                    setSupportZoom(true)
                    defaultTextEncodingName = "utf-8"
                }

                webView.addJavascriptInterface(
                    WebViewInterface(
                        context,
                        {
                            // WebViewInterface receives five callbacks in this order: open the
                            // media chooser, parse a media URL, set the address, store a parsed
                            // model, and load a URL; the object is exposed to page scripts as
                            // ADAPTATION_HOLDER.
                            viewModel.setMediaChooser(true)
                        },
                        {
                            viewModel.parseMedia(context, it)
                        },
                        {
                            viewModel.setWebUrl(it)
                        },
                        {
                            viewModel.setTikTokModel(it)
                        },
                        {
                            navigator.loadUrl(it)
                        }
                    ),
                    "ADAPTATION_HOLDER"
                )
            },
            client = webClient,
            factory = { WebView(it) }
        )

    }

}
