// Stand-in for media3's MediaSource and ProgressiveMediaSource (not served by any registry here): a source only holds the item it plays.
package androidx.media3.exoplayer.source

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource

interface MediaSource {
    val mediaItem: MediaItem
}

class ProgressiveMediaSource private constructor(override val mediaItem: MediaItem) : MediaSource {
    class Factory(private val dataSourceFactory: DefaultDataSource.Factory) {
        /**
         * Ignores its data source, unlike media3, which loads through it.
         */
        fun createMediaSource(mediaItem: MediaItem): ProgressiveMediaSource = ProgressiveMediaSource(mediaItem)
    }
}
