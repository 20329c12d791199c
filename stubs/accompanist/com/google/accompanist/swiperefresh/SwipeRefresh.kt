// Stand-in for accompanist-swiperefresh (not served by any registry here): a downward pull that the content does not take calls onRefresh when released past a threshold; a spinner shows while refreshing.
package com.google.accompanist.swiperefresh

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

class SwipeRefreshState(isRefreshing: Boolean) {
    var isRefreshing: Boolean by mutableStateOf(isRefreshing)

    /** How far (in pixels) the current pull has gone. */
    var pullDistance: Float by mutableStateOf(0f)
        internal set
}

@Composable
fun rememberSwipeRefreshState(isRefreshing: Boolean): SwipeRefreshState =
    remember { SwipeRefreshState(isRefreshing) }.apply { this.isRefreshing = isRefreshing }

/**
 * Unlike accompanist's SwipeRefresh, this stub takes no swipeEnabled, refreshTriggerDistance or
 * indicator arguments. The trigger is fixed at 80 dp, which is accompanist's default.
 */
@Composable
fun SwipeRefresh(
    state: SwipeRefreshState,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val threshold = with(LocalDensity.current) { 80.dp.toPx() }
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    val connection = remember(state, threshold) {
        PullConnection(state, threshold) { currentOnRefresh() }
    }
    Box(modifier.nestedScroll(connection)) {
        content()
        if (state.isRefreshing) {
            // Accompanist's SwipeRefreshIndicator follows the pull before release; here a plain
            // spinner shows only while refreshing.
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 16.dp)
                    .size(32.dp)
            )
        }
    }
}

private class PullConnection(
    private val state: SwipeRefreshState,
    private val threshold: Float,
    private val onRefresh: () -> Unit
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Pushing back up first takes back the pull.
        if (source != NestedScrollSource.UserInput || available.y >= 0f || state.pullDistance <= 0f) return Offset.Zero
        val taken = maxOf(available.y, -state.pullDistance)
        state.pullDistance += taken
        return Offset(0f, taken)
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        // What the content left of a downward drag (it is at its top) is the pull.
        if (source != NestedScrollSource.UserInput || available.y <= 0f || state.isRefreshing) return Offset.Zero
        state.pullDistance += available.y
        return Offset(0f, available.y)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val pulled = state.pullDistance
        state.pullDistance = 0f
        if (pulled >= threshold && !state.isRefreshing) {
            onRefresh()
        }
        return if (pulled > 0f) available else Velocity.Zero
    }
}
