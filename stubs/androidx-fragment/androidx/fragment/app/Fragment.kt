// Stand-in for androidx.fragment (Android-only artifact, not served here): the Fragment and
// FragmentActivity types that hilt-android links against; the app has no fragments.
package androidx.fragment.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

open class Fragment : LifecycleOwner {
    override val lifecycle: Lifecycle = LifecycleRegistry(this)
    var arguments: Bundle? = null
    /**
     * Always null here; a real attached fragment returns its host.
     */
    val host: Any? = null
}

open class FragmentActivity : ComponentActivity()
