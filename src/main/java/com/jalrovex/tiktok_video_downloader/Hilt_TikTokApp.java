/*
 * Builds the application's singleton component from a supplier that wraps this application in an
 * ApplicationContextModule, keeps it in an ApplicationComponentManager, and injects the app into
 * it as onCreate starts. generatedComponent reads the component through the manager, and
 * hiltInternalInject casts it to TikTokApp's injector. The injected flag makes any later call to
 * hiltInternalInject do nothing.
 */
package com.jalrovex.tiktok_video_downloader;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt's Gradle plugin generates for TikTokApp: builds the singleton component once and injects
 * the application before its own onCreate runs.
 */
public abstract class Hilt_TikTokApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerTikTokApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_TikTokApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so TikTokApp's onCreate, which starts Python after
    // calling super, already has its fields injected.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((TikTokApp_GeneratedInjector) generatedComponent()).injectTikTokApp(UnsafeCasts.<TikTokApp>unsafeCast(this));
    }
  }
}
