/*
 * Shows four pages in a horizontal pager under a bottom bar, turning each tab number the bar
 * reports into a page number before scrolling there with an animation. Swiping is disabled, so
 * pages change only by code; MainActivityPagerPage draws each page and also receives pagerState
 * and the scope.
 */
package com.jalrovex.tiktok_video_downloader.ui.activities

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.jalrovex.tiktok_video_downloader.ui.components.BottomAppBarComponent
import kotlinx.coroutines.launch

/**
 * The four pages (0 browser, 1 download, 2 gallery, 3 menu) under the bottom bar, whose tabs report
 * 0 home, 1 info, 2 settings, 3 download.
 */
@Composable
fun MainComponent(onPurchaseClick: () -> Unit) {
    val pagerState = rememberPagerState(pageCount = { 4 })
    val coroutineScope = rememberCoroutineScope()

    Scaffold(
        bottomBar = {
            BottomAppBarComponent(onTabSelected = { tab ->
                val page = when (tab) {
                    1 -> 2
                    2 -> 3
                    3 -> 1
                    else -> 0
                }
                coroutineScope.launch { pagerState.animateScrollToPage(page) }
            })
        }
    ) { padding ->
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.padding(padding),
            userScrollEnabled = false
        ) { page ->
            MainActivityPagerPage(page, pagerState, onPurchaseClick, coroutineScope)
        }
    }
}
