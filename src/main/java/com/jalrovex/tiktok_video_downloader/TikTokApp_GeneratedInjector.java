/*
 * Defines one method through which a component injects dependencies into a TikTokApp.
 */
package com.jalrovex.tiktok_video_downloader;

public interface TikTokApp_GeneratedInjector {
    void injectTikTokApp(TikTokApp tikTokApp);
}
