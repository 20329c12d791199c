// Stand-in for coil's Decoder, DecodeResult and ImageSource (not served by any registry here): a decoder turns a loaded source into an image.
package coil.decode

import androidx.compose.ui.graphics.ImageBitmap
import coil.ImageLoader
import coil.fetch.SourceResult
import coil.request.Options
import java.io.File
import java.io.InputStream

/** Where an image's bytes come from: a file, or any stream opener. */
class ImageSource(private val file: File?, private val open: () -> InputStream) {
    constructor(file: File) : this(file, { file.inputStream() })

    fun fileOrNull(): File? = file

    fun readBytes(): ByteArray = open().use { it.readBytes() }
}

class DecodeResult(val image: ImageBitmap, val isSampled: Boolean = false)

/**
 * Here decode is a plain function, while in coil it is suspend.
 */
fun interface Decoder {
    /** The decoded image, or null when the source can't be decoded. */
    fun decode(): DecodeResult?

    fun interface Factory {
        fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder?
    }
}
