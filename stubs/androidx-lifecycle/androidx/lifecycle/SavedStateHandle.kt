// Stand-in for androidx.lifecycle's SavedStateHandle and SavedStateHandleSupport (Android-only
// artifact, not served here): a plain key-value holder, which is all hilt-android hands on.
@file:JvmName("SavedStateHandleSupport")

package androidx.lifecycle

import android.os.Bundle
import androidx.lifecycle.viewmodel.CreationExtras

class SavedStateHandle(initialState: Map<String, Any?> = emptyMap()) {
    /**
     * There is no get or set here, unlike the library's handle.
     */
    private val values = HashMap(initialState)
}

@JvmField
val DEFAULT_ARGS_KEY: CreationExtras.Key<Bundle> = object : CreationExtras.Key<Bundle> {}

fun CreationExtras.createSavedStateHandle(): SavedStateHandle {
    val args = this[DEFAULT_ARGS_KEY]
    return SavedStateHandle(args?.keySet()?.associateWith { @Suppress("DEPRECATION") args.get(it) } ?: emptyMap())
}
