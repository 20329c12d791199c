/*
 * Draws a bottom bar with three icon buttons and a floating action button, each of which reports a
 * fixed integer to the caller through onTabSelected. The bar holds no selection state of its own,
 * so the caller decides what each index shows and must keep that mapping in step with the order
 * used here.
 */
package com.jalrovex.tiktok_video_downloader.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrovex.tiktok_video_downloader.R

/**
 * Indices are hard-coded per button: 0 for Home, 1 for Info, 2 for Settings and 3 for the Download
 * button, so reordering the buttons does not change what they send.
 */
@Composable
fun BottomAppBarComponent(onTabSelected: (Int) -> Unit) {
    // Surface places the bar on the theme's surface colour.
    Surface {
        // The actions slot lines the icon buttons up from the start of the bar, while the
        // floatingActionButton slot places the Download button at its end.
        BottomAppBar(
            actions = {
                IconButton(onClick = { onTabSelected(0) }, modifier = Modifier.padding(start = 15.dp)) {
                    Icon(
                        imageVector = Icons.Default.Home,
                        contentDescription = stringResource(R.string.localized_string),
                    )
                }
                IconButton(onClick = { onTabSelected(1) }) {
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = stringResource(R.string.localized_string),
                    )
                }
                IconButton(onClick = { onTabSelected(2) }) {
                    Icon(
                        imageVector = Icons.Default.Settings,
                        contentDescription = stringResource(R.string.localized_string),
                    )
                }
            },
            floatingActionButton = {
                FloatingActionButton(
                    onClick = { onTabSelected(3) },
                    containerColor = BottomAppBarDefaults.bottomAppBarFabColor,
                    elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation(),
                ) {
                    // The Download button takes its container colour and elevation from the bottom
                    // bar's floating action button defaults, so it is styled to match the bar.
                    Icon(
                        imageVector = Icons.Default.Download,
                        contentDescription = stringResource(R.string.localized_string),
                    )
                }
            },
        )
    }
}
