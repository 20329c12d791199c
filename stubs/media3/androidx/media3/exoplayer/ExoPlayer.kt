// Stand-in for media3's ExoPlayer (not served by any registry here): a player is a device, not rebuilt; this one keeps its item and its prepared / play / stopped / released state.
package androidx.media3.exoplayer

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource

class ExoPlayer private constructor(val context: Context) {
    class Builder(private val context: Context) {
        fun build(): ExoPlayer = ExoPlayer(context)
    }

    var mediaSource: MediaSource? = null
        private set
    val currentMediaItem: MediaItem? get() = mediaSource?.mediaItem

    /** True after prepare() with a source, until stop() or release(). */
    var isPrepared: Boolean = false
        private set
    var playWhenReady: Boolean = false
        private set
    var isReleased: Boolean = false
        private set

    /**
     * This is true as soon as prepare() and play() have run, while ExoPlayer also waits for the
     * ready state.
     */
    val isPlaying: Boolean get() = isPrepared && playWhenReady && !isReleased

    fun setMediaSource(mediaSource: MediaSource) {
        if (isReleased) return
        this.mediaSource = mediaSource
    }

    fun prepare() {
        if (isReleased) return
        isPrepared = mediaSource != null
    }

    fun play() {
        if (isReleased) return
        playWhenReady = true
    }

    fun pause() {
        playWhenReady = false
    }

    fun stop() {
        isPrepared = false
    }

    fun release() {
        isReleased = true
        isPrepared = false
        playWhenReady = false
    }
}
