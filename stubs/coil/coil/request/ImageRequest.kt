// Stand-in for coil's ImageRequest (not served by any registry here): holds the data to load, an optional decoder factory and parameters.
package coil.request

import android.content.Context
import coil.decode.Decoder

class ImageRequest private constructor(
    val context: Context,
    val data: Any?,
    val decoderFactory: Decoder.Factory?,
    val crossfade: Boolean,
    val parameters: Map<String, Any?>
) {
    class Builder(private val context: Context) {
        private var data: Any? = null
        private var decoderFactory: Decoder.Factory? = null
        private var crossfade = false
        private val parameters = LinkedHashMap<String, Any?>()

        fun data(data: Any?): Builder = apply { this.data = data }

        fun decoderFactory(factory: Decoder.Factory): Builder = apply { decoderFactory = factory }

        /**
         * The value is only recorded and no fade ever runs, unlike coil.
         */
        fun crossfade(enable: Boolean): Builder = apply { crossfade = enable }

        fun setParameter(key: String, value: Any?): Builder = apply { parameters[key] = value }

        fun build(): ImageRequest = ImageRequest(context, data, decoderFactory, crossfade, parameters.toMap())
    }
}

/** Options a decoder is given: the context and the request's parameters. */
class Options(val context: Context, val parameters: Map<String, Any?> = emptyMap())
