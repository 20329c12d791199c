// Stand-in for Glide (not served by any registry here): a URL's bytes are fetched on a background thread and decoded with BitmapFactory; results reach the target on the main looper and are kept in memory per URL.
package com.bumptech.glide

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Glide private constructor() {
    companion object {
        /** Colour handed over for bytes that are not an image (a video: taking a frame out is a decoder's work). */
        const val PLACEHOLDER_COLOR: Int = 0xFF303030.toInt()

        internal val cache = ConcurrentHashMap<String, Drawable>()
        internal val pending = HashMap<String, MutableList<CustomTarget<Drawable>>>()
        internal val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        internal val executor: ExecutorService = Executors.newFixedThreadPool(2) { runnable ->
            Thread(runnable, "glide-stand-in").apply { isDaemon = true }
        }

        @JvmStatic
        fun with(context: Context): RequestManager = RequestManager(context)
    }
}

class RequestManager internal constructor(private val context: Context) {
    fun load(url: String?): RequestBuilder = RequestBuilder(context, url)
}

class RequestBuilder internal constructor(private val context: Context, private val url: String?) {
    private var options = RequestOptions()

    fun apply(options: RequestOptions): RequestBuilder {
        // The options are only stored, and centerCrop is never read, so the decoded image reaches
        // the target unchanged, unlike Glide, which applies a centerCrop transformation to it.
        this.options = options
        return this
    }

    fun <Y : CustomTarget<Drawable>> into(target: Y): Y {
        val url = url
        if (url == null) {
            Glide.mainHandler.post { target.onLoadFailed(null) }
            return target
        }
        val cached = Glide.cache[url]
        if (cached != null) {
            Glide.mainHandler.post { target.onResourceReady(cached, null) }
            return target
        }
        synchronized(Glide.pending) {
            val waiting = Glide.pending[url]
            if (waiting != null) {
                waiting.add(target)
                return target
            }
            Glide.pending[url] = mutableListOf(target)
        }
        Glide.executor.execute { fetch(url) }
        return target
    }

    private fun fetch(url: String) {
        val drawable = try {
            decode(url)
        } catch (e: Exception) {
            null
        }
        if (drawable != null) {
            Glide.cache[url] = drawable
        }
        val targets = synchronized(Glide.pending) { Glide.pending.remove(url) ?: mutableListOf() }
        Glide.mainHandler.post {
            for (target in targets) {
                if (drawable != null) target.onResourceReady(drawable, null) else target.onLoadFailed(null)
            }
        }
    }

    private fun decode(url: String): Drawable {
        val connection = URL(url).openConnection()
        val contentType: String?
        val bytes: ByteArray
        try {
            if (connection is HttpURLConnection && connection.responseCode !in 200..299) {
                throw java.io.IOException("HTTP ${connection.responseCode} for $url")
            }
            contentType = connection.contentType
            bytes = connection.getInputStream().use { it.readBytes() }
        } finally {
            (connection as? HttpURLConnection)?.disconnect()
        }
        // A video content type or bytes without a known image header give a flat PLACEHOLDER_COLOR
        // drawable in this stub, whereas Glide can decode a frame from a video.
        if (contentType?.startsWith("video/") == true || !looksLikeImage(bytes)) {
            return ColorDrawable(Glide.PLACEHOLDER_COLOR)
        }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: return ColorDrawable(Glide.PLACEHOLDER_COLOR)
        return BitmapDrawable(context.resources, bitmap)
    }

    /** True for the encoded image formats Android decodes: JPEG, PNG, GIF, WebP, BMP. */
    private fun looksLikeImage(bytes: ByteArray): Boolean {
        fun at(offset: Int, text: String) =
            bytes.size >= offset + text.length && text.indices.all { bytes[offset + it] == text[it].code.toByte() }
        return (bytes.size > 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() && bytes[2] == 0xFF.toByte()) ||
            at(1, "PNG") || at(0, "GIF8") || (at(0, "RIFF") && at(8, "WEBP")) || at(0, "BM")
    }
}
