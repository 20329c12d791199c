/*
 * Builds MainViewModel instances from a SharedPref: get() asks the stored provider for one and
 * hands it to newInstance, which calls the constructor; create() wraps a provider in a new
 * factory.
 */
package com.jalrovex.tiktok_video_downloader.ui.viewmodels;

import com.jalrovex.tiktok_video_downloader.data.local.SharedPref;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<SharedPref> sharedPrefProvider;

  public MainViewModel_Factory(Provider<SharedPref> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public MainViewModel get() {
    // The provider is asked on each call, so every view model gets what it yields then.
    return newInstance(sharedPrefProvider.get());
  }

  public static MainViewModel_Factory create(Provider<SharedPref> sharedPrefProvider) {
    return new MainViewModel_Factory(sharedPrefProvider);
  }

  public static MainViewModel newInstance(SharedPref sharedPref) {
    return new MainViewModel(sharedPref);
  }
}
