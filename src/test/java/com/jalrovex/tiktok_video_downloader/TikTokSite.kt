package com.jalrovex.tiktok_video_downloader

import java.util.concurrent.TimeUnit

/** Starts the stand-in TikTok site (stubs/tiktok-site) once, on the port the build gives the parser. */
object TikTokSite {
    const val VIDEO_ID = "7301234567890123456"
    private var process: Process? = null

    fun start() {
        // One process per JVM: later calls reuse it.
        if (process?.isAlive == true) return
        val port = System.getProperty("tiktok.site.port")
        process = ProcessBuilder("python3", "stubs/tiktok-site/tiktok_site.py", port).start().also { started ->
            check(started.inputStream.bufferedReader().readLine() == "ready") { "the site did not start" }
            Runtime.getRuntime().addShutdownHook(Thread { started.destroy(); started.waitFor(5, TimeUnit.SECONDS) })
        }
    }
}
