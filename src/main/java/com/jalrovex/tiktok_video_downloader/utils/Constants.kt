/*
 * Shared fixed strings: mail recipients held as arrays, store and policy links, a mobile browser
 * user agent, and a pattern for recognizing video links.
 */
package com.jalrovex.tiktok_video_downloader.utils

class Constants {
    companion object {
        val FEEDBACK_MAIL = arrayOf("support@mail.example")
        val CONTACT_MAIL = arrayOf("support@mail.example")
        const val PUBLISHER_NAME = "https://play.google.com/store/apps/developer?id=ExamplePublisher"
        const val APP_STORE_ID = "https://play.google.com/store/apps/details?id=com.jalrovex.tiktok_video_downloader"
        /**
         * Ends with the id parameter, so appending a package name yields a store page link.
         */
        const val APP_STORE_BASE_URL = "http://play.google.com/store/apps/details?id="
        const val TIKTOK_URL = "https://www.tiktok.com/"
        const val PRIVACY_POLICY_URL = "https://privacy-policy.example/video-downloader.html"
        const val DEFAULT_MOBILE_AGENT = "Mozilla/5.0 (Linux; Android 10; Pixel 4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/81.0.4044.138 Mobile Safari/537.36"
        /**
         * Takes an optional http or https scheme and an optional www, and requires a slash after
         * the host. So tiktok.com/x matches, while a bare host or another subdomain does not.
         */
        const val TIKTOK_URL_PATTERN = "^(https?://)?(www\\.)?(tiktok\\.com)/.*"
    }
}
