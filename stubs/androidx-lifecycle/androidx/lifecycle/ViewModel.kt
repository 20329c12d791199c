// Stand-in for androidx.lifecycle's ViewModel (Android-only artifact, not served here): the members
// that the app and hilt-android call, with viewModelScope on the main dispatcher.
package androidx.lifecycle

import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class ViewModel {
    private val closeables = mutableSetOf<Closeable>()
    internal var scope: CoroutineScope? = null

    open fun addCloseable(closeable: Closeable) {
        synchronized(closeables) { closeables.add(closeable) }
    }

    protected open fun onCleared() {
    }

    internal fun clear() {
        scope?.cancel()
        synchronized(closeables) { closeables.toList().also { closeables.clear() } }.forEach { it.close() }
        onCleared()
    }
}

val ViewModel.viewModelScope: CoroutineScope
    get() = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).also { scope = it }
