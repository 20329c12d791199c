/*
 * Supplies a SharedPref to the Dagger graph: get() pulls a Context from the injected provider and
 * passes it to the static provideSharedPref, which delegates to DatabaseModule.INSTANCE.
 */
package com.jalrovex.tiktok_video_downloader.di;

import android.content.Context;

import com.jalrovex.tiktok_video_downloader.data.local.SharedPref;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DatabaseModule_ProvideSharedPrefFactory implements Factory<SharedPref> {
  // Queried afresh on every get() call instead of once at construction.
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideSharedPrefFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPref get() {
    return provideSharedPref(contextProvider.get());
  }

  public static DatabaseModule_ProvideSharedPrefFactory create(
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideSharedPrefFactory(contextProvider);
  }

  public static SharedPref provideSharedPref(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null SharedPref.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSharedPref(context));
  }
}
