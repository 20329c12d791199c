/*
 * Provides one SharedPref for the singleton component, built on the application context, so every
 * injection of it shares the same instance.
 */
package com.jalrovex.tiktok_video_downloader.di

import android.content.Context
import com.jalrovex.tiktok_video_downloader.data.local.SharedPref
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideSharedPref(@ApplicationContext context: Context): SharedPref = SharedPref(context)
}
