package com.jalrovex.tiktok_video_downloader.data.model

import com.jalrovex.tiktok_video_downloader.data.model.parser.VideoData

/**
 * One post: a video parsed by the Python parser (videoData) or a photo slider reported by the page
 * (imageUrls). status false keeps the media chooser closed. A parsed video's web page URL comes as
 * videoUrl or code; it is the postUrl that Share and Copy send unless the page gives its own.
 */
data class TikTokMedia(
    val videoId: String = "",
    val videoUrl: String = "",
    val videoData: VideoData = VideoData(),
    val deviceResponse: Boolean = false,
    val pk: String = "",
    val code: String = "",
    val isReady: Boolean = false,
    val status: Boolean = true,
    val id: String = "",
    val imageUrls: List<String> = emptyList(),
    val postUrl: String = code.ifEmpty { videoUrl }
)
