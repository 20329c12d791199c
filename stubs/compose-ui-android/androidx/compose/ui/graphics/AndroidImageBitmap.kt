// Stand-in for Compose's Android-only Bitmap.asImageBitmap (compose-android is not served here): the
// bitmap is encoded and decoded again with Skia.
package androidx.compose.ui.graphics

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import org.jetbrains.skia.Image

fun Bitmap.asImageBitmap(): ImageBitmap {
    // The result is a copy, so later drawing on the Bitmap does not show, unlike Compose, which
    // wraps it.
    val png = ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    return Image.makeFromEncoded(png).toComposeImageBitmap()
}
