// Stand-in for coil-compose (not served by any registry here): the model's file is loaded when first composed; images are decoded with Skia, a request's decoder factory decides instead when it has one.
package coil.compose

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.decode.ImageSource
import coil.fetch.SourceResult
import coil.request.ImageRequest
import coil.request.Options
import java.io.File
import org.jetbrains.skia.Image as SkiaImage

@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit
) {
    Image(
        painter = rememberAsyncImagePainter(model),
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale
    )
}

@Composable
fun rememberAsyncImagePainter(model: Any?): Painter {
    val context = LocalContext.current
    // A request is rebuilt on every recomposition; what it loads is what keys the result.
    val key = if (model is ImageRequest) listOf(model.data, model.decoderFactory != null, model.parameters) else model
    // Decodes synchronously during composition and keeps the result per key, unlike coil, which
    // loads off the main thread and draws nothing meanwhile.
    return remember(key) { loadPainter(context, model) }
}

private fun loadPainter(context: Context, model: Any?): Painter {
    val request = model as? ImageRequest
    val data = if (request != null) request.data else model
    val source = sourceOf(context, data) ?: return emptyPainter()
    return try {
        val factory = request?.decoderFactory
        val decoder = factory?.create(
            SourceResult(source, mimeTypeOf(source.fileOrNull())),
            Options(context, request.parameters),
            ImageLoader(context)
        )
        val image: ImageBitmap = if (decoder != null) {
            decoder.decode()?.image ?: return emptyPainter()
        } else {
            SkiaImage.makeFromEncoded(source.readBytes()).toComposeImageBitmap()
        }
        BitmapPainter(image)
    } catch (e: Exception) {
        // Any failure gives a blank 1x1 bitmap rather than coil's error state.
        emptyPainter()
    }
}

/** A File, a String path, or a file: / content: Uri; anything else can't be loaded. */
private fun sourceOf(context: Context, data: Any?): ImageSource? = when (data) {
    is File -> ImageSource(data)
    is Uri -> when (data.scheme) {
        // Schemes other than file, content and android.resource, such as http, give no source
        // here, while coil fetches network URLs.
        null, "file" -> data.path?.let { ImageSource(File(it)) }
        "content", "android.resource" -> ImageSource(null) {
            context.contentResolver.openInputStream(data) ?: throw java.io.FileNotFoundException(data.toString())
        }
        else -> null
    }
    is String -> if (data.startsWith("file:") || data.startsWith("content:")) {
        sourceOf(context, Uri.parse(data))
    } else {
        ImageSource(File(data))
    }
    else -> null
}

private fun mimeTypeOf(file: File?): String? =
    file?.extension?.lowercase()?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

private fun emptyPainter(): Painter = BitmapPainter(ImageBitmap(1, 1))
