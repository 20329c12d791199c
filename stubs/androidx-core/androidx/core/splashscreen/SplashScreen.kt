// Stand-in for androidx.core.splashscreen (Android-only artifact, not served here): installing the
// splash screen moves the activity from its splash theme to the application's theme.
package androidx.core.splashscreen

import android.app.Activity

class SplashScreen private constructor(val activity: Activity) {
    companion object {
        fun Activity.installSplashScreen(): SplashScreen {
            // Uses the application theme, not the postSplashScreenTheme attribute the library
            // reads.
            setTheme(applicationInfo.theme)
            return SplashScreen(this)
        }
    }
}
