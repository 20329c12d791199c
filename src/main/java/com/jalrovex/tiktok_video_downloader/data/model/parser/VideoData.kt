package com.jalrovex.tiktok_video_downloader.data.model.parser

import com.google.gson.annotations.SerializedName

// Video information returned by the Python parser
data class VideoData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("webpage_url")
    val webpageUrl: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("cookie_header")
    val cookieHeader: String? = null
)
