// Stand-in for androidx.activity.result (Android-only artifact, not served here): a launcher that
// starts its contract on the activity; RequestMultiplePermissions asks through Activity.requestPermissions.
package androidx.activity.result

abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
}
