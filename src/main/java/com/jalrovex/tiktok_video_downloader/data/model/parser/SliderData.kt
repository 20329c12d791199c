package com.jalrovex.tiktok_video_downloader.data.model.parser

import com.jalrovex.tiktok_video_downloader.data.model.TikTokMedia

// A photo slider reported by the page's script: a post with its image URLs
typealias SliderData = TikTokMedia
