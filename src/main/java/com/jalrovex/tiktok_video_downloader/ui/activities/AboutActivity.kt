/*
 * Shows a full-screen column with the app name in the large title style and the build's version
 * name under it, both centered and colored with textColor. There is no state or input; the screen
 * only reads resources and BuildConfig.
 */
package com.jalrovex.tiktok_video_downloader.ui.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.jalrovex.tiktok_video_downloader.BuildConfig
import com.jalrovex.tiktok_video_downloader.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class AboutActivity : Hilt_AboutActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContent follows super.onCreate, where Hilt_AboutActivity has already run injection,
        // so composition starts on an injected activity.
        setContent {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.app_name),
                    style = MaterialTheme.typography.titleLarge,
                    color = colorResource(R.color.textColor)
                )
                // The word Version is fixed text; only VERSION_NAME comes from the build.
                Text(
                    text = "Version ${BuildConfig.VERSION_NAME}",
                    color = colorResource(R.color.textColor)
                )
            }
        }
    }
}
