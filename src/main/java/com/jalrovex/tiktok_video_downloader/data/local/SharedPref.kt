/*
 * Keeps a pro flag, false by default, and a click count, 0 by default, in a private
 * SharedPreferences file. Writes use apply, so readers see the new value at once while the disk
 * write finishes later.
 */
package com.jalrovex.tiktok_video_downloader.data.local

import android.content.Context

class SharedPref(context: Context) {

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isPro(): Boolean = preferences.getBoolean(KEY_PRO, false)

    fun setPro(value: Boolean) {
        preferences.edit().putBoolean(KEY_PRO, value).apply()
    }

    fun clickCount(): Int = preferences.getInt(KEY_CLICK_COUNT, 0)

    fun clickCount(count: Int) {
        preferences.edit().putInt(KEY_CLICK_COUNT, count).apply()
    }

    fun resetClickCount() {
        clickCount(0)
    }

    private companion object {
        const val PREFS_NAME = "tiktok_video_downloader"
        const val KEY_PRO = "is_pro"
        const val KEY_CLICK_COUNT = "click_count"
    }
}
