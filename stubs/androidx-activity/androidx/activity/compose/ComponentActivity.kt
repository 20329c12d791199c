// Stand-in for androidx.activity.compose (Android-only artifact, not served here): setContent hosts
// the content in an ImageComposeScene sized from the display, with the activity as LocalContext
// and lifecycle owner and Android's clipboard behind LocalClipboardManager.
package androidx.activity.compose

import android.content.ClipData
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.Dispatchers

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    val metrics = resources.displayMetrics
    val clipboard = AndroidClipboard(this)
    composeScene?.close()
    // Effects run on the main thread, as on Android: work that an effect scope is handed from another
    // thread is posted there instead of running on that thread beside a frame.
    composeScene = ImageComposeScene(metrics.widthPixels, metrics.heightPixels, Density(metrics.density), Dispatchers.Main) {
        CompositionLocalProvider(
            LocalContext provides this,
            LocalLifecycleOwner provides this,
            LocalClipboardManager provides clipboard,
            content = content
        )
    }
}

private class AndroidClipboard(context: Context) : ClipboardManager {
    private val clipboard = context.getSystemService(android.content.ClipboardManager::class.java)!!

    override fun getText(): AnnotatedString? =
        clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.let { AnnotatedString(it.toString()) }

    override fun setText(annotatedString: AnnotatedString) =
        clipboard.setPrimaryClip(ClipData.newPlainText("", annotatedString.text))
}

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit
): ActivityResultLauncher<I> {
    val activity = LocalContext.current as ComponentActivity
    return remember(contract) {
        object : ActivityResultLauncher<I>() {
            /**
             * onResult is never called here; the library delivers the contract's result to it.
             */
            override fun launch(input: I) = contract.start(activity, input)
        }
    }
}
