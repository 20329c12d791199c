package com.jalrovex.tiktok_video_downloader;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.jalrovex.tiktok_video_downloader";
    public static final String BASE_64_KEY = "YOUR_BASE64_LICENSE_KEY";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String PRODUCT_ID = "removeads";
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "1.0.7";
    public static final String appOpen_AdUnit = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static final String applovinSdkKey = "YOUR_APPLOVIN_SDK_KEY";
    public static final String banner_AdUnit = "YOUR_BANNER_AD_UNIT_ID";
    public static final String interstitial_AdUnit = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String reward_AdUnit = "none";
}
