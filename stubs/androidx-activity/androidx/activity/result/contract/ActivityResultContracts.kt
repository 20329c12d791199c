// Stand-in for androidx.activity.result.contract (Android-only artifact, not served here).
package androidx.activity.result.contract

import android.app.Activity

abstract class ActivityResultContract<I, O> {
    abstract fun start(activity: Activity, input: I)
}

class ActivityResultContracts {
    class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
        /**
         * Calls Activity.requestPermissions with request code 0 and parses no result, unlike
         * AndroidX, whose contract creates an intent and parses the grants map.
         */
        override fun start(activity: Activity, input: Array<String>) = activity.requestPermissions(input, 0)
    }
}
