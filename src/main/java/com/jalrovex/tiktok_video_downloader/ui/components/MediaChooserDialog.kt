/*
 * Shows a full-height bottom sheet for a fetched post with Download, Share, Copy and Close
 * actions, and asks for storage permissions once when first composed. The sheet appears only while
 * `showDialog` is true and the model is either null or has a true `status`. Download hides the
 * sheet, calls `onDismissRequest` once it is hidden, and saves the files on an IO coroutine. It
 * saves every image URL as a numbered `.jpg`, or the video as an `.mp4` when there are no images.
 * It then counts the tap and, for non-pro users, requests an interstitial ad once the count
 * reaches 3.
 */
package com.jalrovex.tiktok_video_downloader.ui.components

import android.Manifest
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.jalrovex.tiktok_video_downloader.R
import com.jalrovex.tiktok_video_downloader.data.model.TikTokMedia
import com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel
import com.jalrovex.tiktok_video_downloader.utils.DownloaderUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun MediaChooserDialog(
    showDialog: Boolean,
    onDismissRequest: () -> Unit,
    tiktokModel: TikTokMedia?,
    viewModel: MainViewModel = hiltViewModel()
) {
    // This context is captured by the download calls and by the share `startActivity` call.
    val context = LocalContext.current
    // Below TIRAMISU, the Download click reads both of these states and proceeds only when write
    // and read are both granted.
    val writeStoragePermissionState =
        rememberPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val readStoragePermissionState =
        rememberPermissionState(Manifest.permission.READ_EXTERNAL_STORAGE)

    // The permission result is not used here
    val requestPermissionLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
        }

    // With a `Unit` key this runs once each time the composable enters composition, not each time
    // `showDialog` changes, so the prompt can appear while the sheet is still hidden.
    LaunchedEffect(Unit) {
        // The request depends on the API level: below Q (29) it asks for write and read, from Q up
        // to but excluding TIRAMISU (33) it asks only for read, and from TIRAMISU on it asks for
        // nothing. For example, API 30 requests only `READ_EXTERNAL_STORAGE`.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestPermissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
        } else if (Build.VERSION.SDK_INT in Build.VERSION_CODES.Q..<Build.VERSION_CODES.TIRAMISU) {
            requestPermissionLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
        }
    }

    // Skipping the partial state makes the sheet open fully, and makes `hide()` go straight to
    // hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This scope is bound to the composition, and the sheet's hide animations run in it.
    val scope = rememberCoroutineScope()

    // Used only by the Copy action.
    val clipboardManager = LocalClipboardManager.current

    // A null model still opens the sheet, and each action guards against null. A model whose
    // `status` is false keeps the sheet closed even when `showDialog` is true.
    if (showDialog && (tiktokModel == null || tiktokModel.status)) {
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
        ) {

            Box(
                modifier =
                Modifier
                    .background(BottomAppBarDefaults.containerColor)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "Available Media",
                    fontWeight = FontWeight.Bold,
                    modifier =
                    Modifier
                        .padding(horizontal = 15.dp, vertical = 15.dp)
                )
            }

            // Receives the model as is, which may be null.
            MediaList(tiktokModel)

            Surface(content = {
                NavigationBar(
                    content = {
                        NavigationBarItem(
                            selected = false,
                            onClick = {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                    // If either permission is missing, both are requested and
                                    // nothing else happens. No download starts and no tap is
                                    // counted, so the user has to tap again after granting.
                                    if (
                                        !writeStoragePermissionState
                                            .status.isGranted ||
                                        !readStoragePermissionState
                                            .status.isGranted
                                    ) {
                                        requestPermissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                                    } else if (tiktokModel != null) {
                                        // This scope is created fresh and is not tied to the
                                        // composition, so the downloads keep running after the
                                        // sheet leaves the screen.
                                        CoroutineScope(Dispatchers.IO).launch {
                                            // The hide animation runs on the composition scope.
                                            // `onDismissRequest` fires only if the sheet really
                                            // ended up hidden, so an interrupted hide leaves it
                                            // open and not dismissed.
                                            scope
                                                .launch { sheetState.hide() }
                                                .invokeOnCompletion {
                                                    if (!sheetState.isVisible)
                                                        onDismissRequest()
                                                }

                                            // Images are fetched one after another, in list order,
                                            // each named after the post id plus its index. For
                                            // example, id `abc` with two URLs gives `abc_0.jpg`
                                            // and `abc_1.jpg`.
                                            tiktokModel.imageUrls.forEachIndexed { index, it ->
                                                DownloaderUtils
                                                    .downloadFile(
                                                        context = context,
                                                        fileUrl = it,
                                                        fileName =
                                                        tiktokModel.id +
                                                                "_$index",
                                                        extension = ".jpg"
                                                    )
                                            }
                                            // List equality compares contents, so the video is
                                            // saved only when there are no image URLs at all. A
                                            // post with images never gets an `.mp4`.
                                            if (tiktokModel.imageUrls ==
                                                emptyList<String>()
                                            ) {
                                                // The video request passes the stored cookie header
                                                // along with the URL, and uses the video's own id as
                                                // the file name.
                                                tiktokModel.videoData.let { data ->
                                                    DownloaderUtils
                                                        .downloadFile(
                                                            context = context,
                                                            fileUrl = data.url.toString(),
                                                            fileName = data.id.toString(),
                                                            extension = ".mp4",
                                                            cookie = data.cookieHeader.toString()
                                                        )
                                                }
                                            }
                                        }
                                        // This runs as soon as the coroutine is launched, without
                                        // waiting for any download to finish.
                                        viewModel.incrementClickCount()
                                        // A null pro flag fails the `== false` test, so no ad is
                                        // shown while the status is unknown.
                                        if (viewModel.isProUser().value == false) {
                                            // A null count counts as 0. On the tap that brings the
                                            // count to 3, it is reset and an ad is requested,
                                            // provided `adsManager` is not null.
                                            if ((viewModel.clickCount.value ?: 0) >= 3) {
                                                viewModel.resetClickCount()
                                                viewModel.adsManager?.showInterstitialAd()
                                            }
                                        }
                                    }
                                } else if (tiktokModel != null) {
                                    // From TIRAMISU on, downloading starts with no permission
                                    // check at all.
                                    // This path does the same work as the one below TIRAMISU: hide
                                    // the sheet, dismiss once it is hidden, save the images or
                                    // else the video, then count the tap.
                                    CoroutineScope(Dispatchers.IO).launch {
                                        scope
                                            .launch { sheetState.hide() }
                                            .invokeOnCompletion {
                                                if (!sheetState.isVisible)
                                                    onDismissRequest()
                                            }

                                        tiktokModel.imageUrls.forEachIndexed { index, it ->
                                            DownloaderUtils
                                                .downloadFile(
                                                    context = context,
                                                    fileUrl = it,
                                                    fileName =
                                                    tiktokModel.id +
                                                            "_$index",
                                                    extension = ".jpg"
                                                )
                                        }
                                        if (tiktokModel.imageUrls ==
                                            emptyList<String>()
                                        ) {
                                            tiktokModel.videoData.let { data ->
                                                DownloaderUtils
                                                    .downloadFile(
                                                        context = context,
                                                        fileUrl = data.url.toString(),
                                                        fileName = data.id.toString(),
                                                        extension = ".mp4",
                                                        cookie = data.cookieHeader.toString()
                                                    )
                                            }
                                        }
                                    }
                                    // As below TIRAMISU, the tap is counted right after the
                                    // downloads are launched, not after they complete.
                                    viewModel.incrementClickCount()
                                    if (viewModel.isProUser().value == false) {
                                        if ((viewModel.clickCount.value ?: 0) >= 3) {
                                            viewModel.resetClickCount()
                                            viewModel.adsManager?.showInterstitialAd()
                                        }
                                    }
                                }
                            },
                            icon = { Icon(painterResource(R.drawable.ic_arrow_down), contentDescription = null, tint = Color.Unspecified) },
                            label = { Text("Download") }
                        )
                        NavigationBarItem(
                            selected = false,
                            onClick = {
                                tiktokModel?.let {
                                    // The post URL is shared as plain text, so any app accepting
                                    // `text/plain` can receive it.
                                    val sendIntent: Intent =
                                        Intent().apply {
                                            action = Intent.ACTION_SEND
                                            putExtra(
                                                Intent.EXTRA_TEXT,
                                                it.postUrl
                                            )
                                            type = "text/plain"
                                        }
                                    // Wrapping the intent in a chooser shows the app picker on
                                    // every tap, instead of a remembered default.
                                    val shareIntent =
                                        Intent.createChooser(
                                            sendIntent,
                                            "Share via"
                                        )
                                    // This is started from the composition's context, and the
                                    // sheet stays open behind the chooser.
                                    context.startActivity(shareIntent)
                                }
                            },
                            icon = { Icon(painterResource(R.drawable.ic_share), contentDescription = null, tint = Color.Unspecified) },
                            label = { Text("Share") }
                        )
                        NavigationBarItem(
                            selected = false,
                            onClick = {
                                tiktokModel?.let {
                                    // This copies the post URL only, not any media URL, and leaves
                                    // the sheet open.
                                    clipboardManager.setText(
                                        AnnotatedString(
                                            it.postUrl
                                        )
                                    )
                                }
                            },
                            icon = { Icon(painterResource(R.drawable.ic_copy), contentDescription = null, tint = Color.Unspecified) },
                            label = { Text("Copy") }
                        )
                        NavigationBarItem(
                            selected = false,
                            onClick = {
                                scope.launch { sheetState.hide() }.invokeOnCompletion {
                                    // This uses the same hide-then-check sequence as Download.
                                    // Swipes and taps outside the sheet reach `onDismissRequest`
                                    // directly through `ModalBottomSheet`.
                                    if (!sheetState.isVisible) {
                                        onDismissRequest()
                                    }
                                }
                            },
                            icon = { Icon(painterResource(R.drawable.ic_close), contentDescription = null, tint = Color.Unspecified) },
                            label = { Text("Close") }
                        )
                    }
                )
            })
        }
    }
}
