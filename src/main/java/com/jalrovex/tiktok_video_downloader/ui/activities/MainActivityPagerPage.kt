/*
 * Shows one pager page, picking a screen by page index and fading it in or out depending on
 * whether it is the current page. The search screen can move the pager by launching an animated
 * scroll in the caller's coroutine scope.
 */
package com.jalrovex.tiktok_video_downloader.ui.activities

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

import com.jalrovex.tiktok_video_downloader.ui.screens.BrowserScreen
import com.jalrovex.tiktok_video_downloader.ui.screens.GalleryScreen
import com.jalrovex.tiktok_video_downloader.ui.screens.MenuScreen
import com.jalrovex.tiktok_video_downloader.ui.screens.SearchScreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun PagerScope.MainActivityPagerPage(
    page: Int,
    pagerState: PagerState,
    onPurchaseClick: () -> Unit,
    coroutineScope: CoroutineScope
) {
    // The target is 1 only for the current page, so other pages fade to 0 over 500 ms after a page
    // change.
    val alpha = animateFloatAsState(
        targetValue = if (pagerState.currentPage == page) 1f else 0f,
        animationSpec = tween(500),
        label = ""
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                // The fade is applied to the whole layer, so everything in the screen fades
                // together.
                this.alpha = alpha.value
            },
        contentAlignment = Alignment.TopStart
    ) {
        // A page index outside 0 to 3 matches no branch and leaves the box empty.
        when (page) {
            0 -> BrowserScreen()
            1 -> SearchScreen(
                navigateToPage = { index ->
                    coroutineScope.launch {
                        // animateScrollToPage suspends, so it runs in the launched coroutine
                        // rather than in the click callback.
                        pagerState.animateScrollToPage(index)
                    }
                }
            )
            2 -> GalleryScreen()
            3 -> MenuScreen(
                onPurchaseClick = onPurchaseClick
            )
        }
    }
}
