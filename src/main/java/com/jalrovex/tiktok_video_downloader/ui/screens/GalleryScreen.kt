/*
 * Shows the media files that the view model loads from the public Downloads/TikTokVideoDownload
 * folder as a grid, with pull-to-refresh and a modal for a tapped file. GalleryScreen collects the
 * list from GalleryViewModel and asks it to load once on entry and again on each swipe. A tap
 * stores the file in selectedFile and sets showDialog, which opens GalleryModal; its confirm
 * callback calls removeFile. The view model owns the list, and the screen keeps only the dialog,
 * selection and refresh flags.
 */
package com.jalrovex.tiktok_video_downloader.ui.screens

import android.os.Environment
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.jalrovex.tiktok_video_downloader.R
import com.jalrovex.tiktok_video_downloader.data.model.MediaFile
import com.jalrovex.tiktok_video_downloader.ui.components.GalleryModal
import com.jalrovex.tiktok_video_downloader.ui.components.MediaFileItem
import com.jalrovex.tiktok_video_downloader.ui.viewmodels.GalleryViewModel
import java.io.File
import kotlinx.coroutines.launch

@Composable
fun GalleryScreen(
    modifier: Modifier = Modifier,
    viewModel: GalleryViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Collects only while the lifecycle is at least STARTED, and each new list the view model
    // emits recomposes the grid.
    val mediaFiles by viewModel.mediaFiles.collectAsStateWithLifecycle()

    // State for showing the alert dialog
    val showDialog = remember { mutableStateOf(false) }

    // Stays null until the first tap, so GalleryModal can receive null while it is hidden.
    val selectedFile = remember { mutableStateOf<MediaFile?>(null) }

    // Evaluated on every recomposition; this screen does not check that the folder exists.
    val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    val tiktokVideoDownloadDir = File(downloadsDir, "TikTokVideoDownload")

    // The Unit key makes the load run once when the screen enters composition, not on
    // recompositions; nothing needs undoing, so onDispose is empty.
    DisposableEffect(Unit) {

        viewModel.loadMediaFiles(context, tiktokVideoDownloadDir)

        onDispose {
        }
    }

    Column(modifier = modifier.padding(0.dp)) {
        //------------------------ Gallery Modal -------------------------------------
        GalleryModal(
            showDialog.value,
            {
                showDialog.value = false
            },
            {
                // Here it is the file handed back by the modal; the dialog closes right after
                // removal is requested.
                viewModel.removeFile(it)
                showDialog.value = false
            },
            selectedFile.value
        )

        val isRefreshing = remember { mutableStateOf(false) }
        // The swipe state is rebuilt from isRefreshing, so the spinner shows while the flag is
        // true and hides once it is cleared.
        val swipeRefreshState = rememberSwipeRefreshState(isRefreshing.value)

        SwipeRefresh(
            state = swipeRefreshState, onRefresh = {
                isRefreshing.value = true
                viewModel.viewModelScope.launch {
                    // This runs in the view model's scope rather than the composition's, so the
                    // reload can keep going if the screen leaves; join relies on loadMediaFiles
                    // returning its Job.
                    viewModel.loadMediaFiles(context, tiktokVideoDownloadDir).join()
                    // Cleared only after the load started by loadMediaFiles ends, so the spinner
                    // stays visible for the whole reload.
                    isRefreshing.value = false
                }
            }, modifier = Modifier.fillMaxSize()
        ) {
            val gridState = rememberLazyGridState()

            // With no files, a single column lets the message span the full width; otherwise files
            // fill three columns.
            LazyVerticalGrid(
                columns = GridCells.Fixed(if (mediaFiles.isEmpty()) 1 else 3),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(15.dp),
            ) {
                if (mediaFiles.isEmpty()) {

                    item {
                        Text(
                            text = stringResource(R.string.no_file_found),
                            style = MaterialTheme.typography.bodyLarge,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .padding(20.dp)
                                .fillMaxWidth()
                                .wrapContentHeight(Alignment.CenterVertically)
                        )
                    }
                    // Ends the grid builder early, so the empty list only ever shows the message
                    // item.
                    return@LazyVerticalGrid

                } else items(mediaFiles) { download ->
                    val fileUri = download.uri
                    // The tile's onClick passes back a MediaFile, which becomes the modal's target
                    // before the modal opens.
                    MediaFileItem(fileUri = fileUri,
                        download = download,
                        onClick = {
                            selectedFile.value = it

                            showDialog.value = true
                        }
                    )
                }
            }
        }
    }
}
