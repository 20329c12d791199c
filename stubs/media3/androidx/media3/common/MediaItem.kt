// Stand-in for media3's MediaItem (not served by any registry here): what to play, by URI.
package androidx.media3.common

import android.net.Uri

class MediaItem private constructor(val mediaId: String, val localConfiguration: LocalConfiguration?) {
    class LocalConfiguration(val uri: Uri)

    override fun equals(other: Any?): Boolean =
        other is MediaItem && other.mediaId == mediaId && other.localConfiguration?.uri == localConfiguration?.uri

    override fun hashCode(): Int = 31 * mediaId.hashCode() + (localConfiguration?.uri?.hashCode() ?: 0)

    override fun toString(): String = "MediaItem(${localConfiguration?.uri})"

    companion object {
        @JvmStatic
        fun fromUri(uri: Uri): MediaItem = MediaItem("", LocalConfiguration(uri))
    }
}
