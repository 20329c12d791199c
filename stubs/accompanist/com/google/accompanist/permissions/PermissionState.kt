// Stand-in for accompanist-permissions (not served by any registry here): a permission's status is read from the context's granted permissions each time it is asked for.
package com.google.accompanist.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@RequiresOptIn(message = "Accompanist permissions API is experimental.")
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalPermissionsApi

@ExperimentalPermissionsApi
sealed interface PermissionStatus {
    object Granted : PermissionStatus

    data class Denied(val shouldShowRationale: Boolean) : PermissionStatus
}

@ExperimentalPermissionsApi
val PermissionStatus.isGranted: Boolean
    get() = this == PermissionStatus.Granted

/**
 * There is no launchPermissionRequest() here, unlike accompanist's PermissionState.
 */
@ExperimentalPermissionsApi
class PermissionState(val permission: String, private val context: Context) {
    /** Read live, so a permission granted since the last read is seen. */
    val status: PermissionStatus
        get() = if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            PermissionStatus.Granted
        } else {
            PermissionStatus.Denied((context as? Activity)?.shouldShowRequestPermissionRationale(permission) ?: false)
        }
}

@ExperimentalPermissionsApi
@Composable
fun rememberPermissionState(permission: String): PermissionState {
    val context = LocalContext.current
    return remember(permission, context) { PermissionState(permission, context) }
}
