/*
 * Declares the hook that injects dependencies into a MainActivity.
 */
package com.jalrovex.tiktok_video_downloader.ui.activities;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
