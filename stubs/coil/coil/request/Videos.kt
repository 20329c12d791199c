// Stand-in for coil-video's request extension (not served by any registry here): records which frame a video decoder should take.
package coil.request

const val VIDEO_FRAME_MILLIS_KEY = "coil#video_frame_millis"

fun ImageRequest.Builder.videoFrameMillis(frameMillis: Long): ImageRequest.Builder =
    setParameter(VIDEO_FRAME_MILLIS_KEY, frameMillis)
