// Stand-in for androidx.compose.runtime.livedata (Android-only artifact, not served here): the
// LiveData's value as Compose state, observed while in composition.
package androidx.compose.runtime.livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

@Composable
fun <R, T : R> LiveData<T>.observeAsState(initial: R): State<R> {
    val state = remember(this) { mutableStateOf(if (isInitialized()) value as R else initial) }
    DisposableEffect(this) {
        val observer = Observer<T> { state.value = it }
        // Observes regardless of lifecycle; the library ties observation to LocalLifecycleOwner.
        observeForever(observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
