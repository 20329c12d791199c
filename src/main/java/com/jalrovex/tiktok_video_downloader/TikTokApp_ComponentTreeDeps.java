/*
 * Declares an empty final class with no fields, methods or state of its own.
 */
package com.jalrovex.tiktok_video_downloader;

public final class TikTokApp_ComponentTreeDeps {
}
