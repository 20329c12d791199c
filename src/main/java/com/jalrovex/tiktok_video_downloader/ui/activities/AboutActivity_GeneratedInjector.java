/*
 * Declares the hook that injects dependencies into an AboutActivity.
 */
package com.jalrovex.tiktok_video_downloader.ui.activities;

public interface AboutActivity_GeneratedInjector {
  void injectAboutActivity(AboutActivity aboutActivity);
}
