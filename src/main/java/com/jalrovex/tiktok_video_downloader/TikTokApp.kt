package com.jalrovex.tiktok_video_downloader

import android.app.Application
import com.chaquo.python.Python
import com.chaquo.python.android.AndroidPlatform
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class TikTokApp : Hilt_TikTokApp() {

    override fun onCreate() {
        // super.onCreate injects the app first, so Python starts only after injection.
        super.onCreate()
        // The parser runs in Python, so the runtime is started once for the whole process.
        if (!Python.isStarted()) {
            Python.start(AndroidPlatform(this))
        }
    }
}
