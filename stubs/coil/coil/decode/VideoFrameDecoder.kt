// Stand-in for coil-video's VideoFrameDecoder (not served by any registry here): taking a frame out of a video is a decoder's work, not rebuilt, so it gives a plain dark grey placeholder.
package coil.decode

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import coil.request.Options

class VideoFrameDecoder(private val source: ImageSource, private val options: Options) : Decoder {
    override fun decode(): DecodeResult {
        val image = ImageBitmap(SIZE, SIZE)
        Canvas(image).drawRect(0f, 0f, SIZE.toFloat(), SIZE.toFloat(), Paint().apply { color = PLACEHOLDER_COLOR })
        return DecodeResult(image, isSampled = false)
    }

    companion object {
        private const val SIZE = 64
        val PLACEHOLDER_COLOR = Color(0xFF303030)
    }
}
