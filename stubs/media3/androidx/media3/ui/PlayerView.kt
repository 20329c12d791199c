// Stand-in for media3's PlayerView (not served by any registry here): a FrameLayout that holds its player and whether controls show; no video is drawn.
package androidx.media3.ui

import android.content.Context
import android.widget.FrameLayout
import androidx.media3.exoplayer.ExoPlayer

class PlayerView(context: Context) : FrameLayout(context) {
    /**
     * Attaches no video surface here, unlike media3.
     */
    var player: ExoPlayer? = null
    var useController: Boolean = true
}
