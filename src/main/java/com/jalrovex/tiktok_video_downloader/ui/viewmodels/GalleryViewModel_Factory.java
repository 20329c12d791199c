/*
 * Builds GalleryViewModel instances, which take no dependencies; get() and newInstance() construct
 * a fresh one per call, while create() returns one shared factory.
 */
package com.jalrovex.tiktok_video_downloader.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class GalleryViewModel_Factory implements Factory<GalleryViewModel> {
  @Override
  public GalleryViewModel get() {
    return newInstance();
  }

  public static GalleryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GalleryViewModel newInstance() {
    return new GalleryViewModel();
  }

  // Holds that single factory, built when create() first loads this class.
  private static final class InstanceHolder {
    private static final GalleryViewModel_Factory INSTANCE = new GalleryViewModel_Factory();
  }
}
