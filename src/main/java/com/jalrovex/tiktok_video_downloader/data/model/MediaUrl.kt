package com.jalrovex.tiktok_video_downloader.data.model

/** One media item of a post shown in the chooser: a video or an image. */
data class MediaUrl(val url: String, val isVideo: Boolean)
