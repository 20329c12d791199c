package com.jalrovex.tiktok_video_downloader

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.EncodedImageFormat
import org.robolectric.Shadows.shadowOf

/** Drives an activity's Compose scene as a user would: reads its semantics, taps, types, waits. */
class Screen(private val activity: ComponentActivity) {
    /**
     * Throws until setContent has run, and again once onDestroy has closed and cleared the scene.
     */
    private val scene get() = activity.composeScene!!

    /** Runs pending main-thread work and draws a few frames, 16 ms apart. */
    fun settle(frames: Int = 40) {
        repeat(frames) {
            // Posted main-thread tasks run first, so effects land before the frame is drawn.
            shadowOf(Looper.getMainLooper()).idle()
            // Frame time is in nanoseconds, so 40 frames move it 640 ms.
            clock += 16_000_000L
            scene.render(clock)
        }
    }

    /** The WebView the browser page attached to the activity's window. */
    val webView: WebView
        get() = attached(WebView::class.java)

    /** The one view of this type that a composable attached to the activity's window. */
    fun <V : View> attached(type: Class<V>): V =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.let { root ->
            (0 until root.childCount).map(root::getChildAt).filterIsInstance(type).single()
        }

    /** The colour drawn at the middle of the thing that shows this word. */
    fun colorAt(word: String): Int {
        val middle = find(word)!!.boundsInRoot.center
        // Renders without moving the clock. Root bounds index the bitmap directly, since the scene
        // is sized in pixels.
        return Bitmap.makeFromImage(scene.render(clock)).getColor(middle.x.toInt(), middle.y.toInt())
    }

    /** Every semantics node of the scene's main content and of its dialogs and sheets (layers). */
    fun nodes(): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
        // These are private fields of the scene, read by reflection; a renamed field throws
        // NoSuchFieldException.
        val composeScene = field(scene, "scene")
        val layers = (field(composeScene, "layers") as List<*>).map { field(it!!, "owner") }
        return (listOf(field(composeScene, "mainOwner")) + layers).flatMap { owner ->
            walk((owner.javaClass.getMethod("getSemanticsOwner").invoke(owner) as SemanticsOwner).rootSemanticsNode)
        }
    }

    private fun field(target: Any, name: String): Any =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)!!

    private fun SemanticsNode.words(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun findAll(word: String, exact: Boolean = false): List<SemanticsNode> =
        nodes().filter { node -> node.words().any { if (exact) it == word else it.contains(word) } }

    fun find(word: String): SemanticsNode? = findAll(word).firstOrNull()

    fun has(word: String) = find(word) != null

    /** Taps the n-th thing that shows just this word (or whatever holds it). */
    fun click(word: String, index: Int = 0) {
        // The index counts exact matches in walk order: main content depth first, then each layer.
        var node: SemanticsNode? = findAll(word, exact = true).getOrNull(index) ?: error("nothing shows \"$word\"")
        // Climbs to the nearest clickable ancestor; with none, the !! below throws.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Types into the n-th text field on screen. */
    fun type(text: String, field: Int = 0) {
        val node = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[field]
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /** Settles until the condition holds, for work done off the main thread. */
    fun waitFor(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        // The deadline is wall-clock time; each round also moves scene time 80 ms.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            settle(5)
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun savePng(file: File) {
        file.parentFile.mkdirs()
        file.writeBytes(scene.render(clock).encodeToData(EncodedImageFormat.PNG)!!.bytes)
    }

    private companion object {
        /**
         * Shared by every Screen in the JVM and never reset, so frame times keep rising across
         * tests.
         */
        var clock = 0L
    }
}
