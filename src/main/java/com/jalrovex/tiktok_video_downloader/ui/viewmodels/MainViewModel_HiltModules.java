/*
 * Registers MainViewModel with Hilt's view-model lookup: BindsModule maps the fully qualified
 * class name to the injected instance, typed as ViewModel, and KeyModule contributes the same name
 * to the key set.
 */
package com.jalrovex.tiktok_video_downloader.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Has to equal the StringKey on BindsModule.binds, or the key set and the view-model map
      // fall out of step.
      return "com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel";
    }
  }
}
