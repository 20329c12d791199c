/*
 * Shows one downloaded media file in a full-height bottom sheet: videos play through an ExoPlayer,
 * and images are drawn with a Coil painter. The local `player` holds either that ExoPlayer, a
 * Painter, or null, depending on mediaFile.isVideo(). Later branches check its runtime type before
 * using it. The exoPlayer state keeps the current player so the sheet's dismiss, the close button
 * and the confirmed delete can each release it and clear the handle. Deleting goes through a
 * confirmation dialog, and the header's delete button pauses the video before opening it.
 */
package com.jalrovex.tiktok_video_downloader.ui.components

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import androidx.media3.datasource.DefaultDataSource
import coil.compose.rememberAsyncImagePainter
import com.jalrovex.tiktok_video_downloader.R
import com.jalrovex.tiktok_video_downloader.data.model.MediaFile
import java.io.File

/**
 * The caller controls visibility through showDialog and learns of exits through onDismissRequest.
 * onDelete receives the MediaFile only after its file has been removed from disk.
 */
@Composable
fun GalleryModal(
    showDialog: Boolean,
    onDismissRequest: () -> Unit,
    onDelete: (MediaFile) -> Unit,
    mediaFile: MediaFile?,
) {
    val context = LocalContext.current
    // Skipping the partial state makes the sheet open straight to full height, which the
    // fillMaxSize content below relies on.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This is null when mediaFile or its filePath is null. In that case the video branch yields no
    // player and the image painter gets a null model.
    val file = mediaFile?.filePath?.let { File(it) }
    // This copies the player's state only at recomposition and after button clicks. Nothing here
    // listens to the player, so the icon follows the last copy.
    val isPlaying = remember { mutableStateOf(false) }
    // This keeps the live player reachable from the exit callbacks. Each of them sets it back to
    // null after release, so the next exit path finds nothing left to release.
    val exoPlayer = remember { mutableStateOf<ExoPlayer?>(null) }


    // The type is Any? because the branches return an ExoPlayer, a Painter or null. A null
    // mediaFile makes isVideo() yield null and lands in else.
    val player: Any? = when (mediaFile?.isVideo()) {
        true -> {
            // A player is built only while the sheet shows, so a hidden sheet holds none. The
            // remember key is the File, so choosing another file builds a fresh player.
            file?.takeIf { showDialog }?.let {
                // One player per file while the sheet shows; the ways out of the sheet release it,
                // and opening the sheet again builds a new one.
                val player = remember(it) { getExoPlayer(context, it) }
                // Writing this during composition is what lets the dismiss, close and delete
                // callbacks find the player they must release.
                exoPlayer.value = player
                player
            }
        }

        false -> rememberAsyncImagePainter(file?.let { Uri.fromFile(it) })
        else -> null
    }

    if (showDialog) {
        if (mediaFile?.isVideo() == true && player is ExoPlayer) {
            // This refreshes the play/pause icon state from the player on every recomposition of
            // the visible sheet.
            isPlaying.value = player.isPlaying
        }

        // This is remembered inside the showDialog branch, so the flag lives only while that
        // branch is composed.
        val showDeleteDialog = remember { mutableStateOf(false) }

        if (showDeleteDialog.value) {
            AppDialog(
                "Delete File?",
                "Are you sure you want to delete this file?",
                "Delete",
                "Cancel",
                {
                    // The first callback only hides the confirmation and leaves the file and
                    // player untouched.
                    showDeleteDialog.value = false
                },
                {
                    // onDelete is called only when the file was removed.
                    if (file?.delete() == true && mediaFile != null) {
                        onDelete(mediaFile)
                    }
                    // The player is released whether or not the delete succeeded.
                    exoPlayer.value?.release()
                    exoPlayer.value = null
                }
            )
        }

        // This covers swipe and scrim dismissal. The caller is told first, then the player is
        // released, matching the close button.
        ModalBottomSheet(
            onDismissRequest = {
                onDismissRequest()
                exoPlayer.value?.release()
                exoPlayer.value = null
            },
            sheetState = sheetState,
            modifier = Modifier.padding(0.dp),
            shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp)
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(modifier = Modifier
                    .fillMaxSize()
                    .padding(0.dp)) {

                    Box(
                        modifier = Modifier
                            .background(BottomAppBarDefaults.containerColor)
                            .fillMaxWidth()
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 15.dp, vertical = 0.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Long names are shortened by maskString. A null fileName shows the
                            // fixed fallback text.
                            Text(
                                text = maskString(mediaFile?.fileName ?: "Selected file"),
                                modifier = Modifier.weight(1f),
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // The toggle appears only for a video whose player was built. It
                            // pauses when playing, plays otherwise, and then reads the new state
                            // back.
                            if (mediaFile?.isVideo() == true && player is ExoPlayer) {
                                IconButton(
                                    onClick = {
                                        if (player.isPlaying) {
                                            player.pause()
                                        } else {
                                            player.play()
                                        }
                                        isPlaying.value = player.isPlaying
                                    },
                                ) {
                                    Icon(
                                        painter = painterResource(
                                            id = if (isPlaying.value) R.drawable.ic_pause else R.drawable.ic_play
                                        ),
                                        contentDescription = "Close",
                                        modifier = Modifier.padding(5.dp),
                                        tint = Color.Unspecified
                                    )
                                }
                            }
                            // Playback is paused before the confirmation opens, so the video is
                            // not running behind the dialog.
                            IconButton(
                                onClick = {
                                    if (mediaFile?.isVideo() == true && player is ExoPlayer) {
                                        if (player.isPlaying) player.pause()
                                        isPlaying.value = player.isPlaying
                                    }
                                    showDeleteDialog.value = true
                                },
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_delete),
                                    contentDescription = "Delete",
                                    modifier = Modifier.padding(5.dp),
                                    tint = Color.Unspecified
                                )
                            }
                            // Same exit sequence as the sheet's own onDismissRequest: notify the
                            // caller, then release and clear the player.
                            IconButton(onClick = {
                                onDismissRequest()
                                exoPlayer.value?.release()
                                exoPlayer.value = null
                            },) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_close),
                                    contentDescription = "Close",
                                    modifier = Modifier.padding(5.dp),
                                    tint = Color.Unspecified
                                )
                            }

                        }
                    }

                    // The smart cast to ExoPlayer from the check above lets the factory and
                    // buttons use player directly.
                    if(mediaFile?.isVideo() == true && player is ExoPlayer) {
                        AndroidView(
                            factory = { ctx ->
                                PlayerView(ctx).apply {
                                    // The factory runs once per AndroidView; the player it is
                                    // given is the one the buttons drive.
                                    this.player = player
                                    // The built-in controls are off, so playback is driven only by
                                    // the header toggle and the play button below.
                                    this.useController =
                                        false
                                }
                            },
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(bottom = 20.dp)
                        )

                        // Unlike the header toggle, this only ever starts playback. It has no
                        // pause path.
                        Button(
                            onClick = {
                                player.play()
                                isPlaying.value = player.isPlaying
                            },
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_play_continue),
                                contentDescription = "Play",
                                modifier = Modifier.padding(5.dp),
                                tint = Color.Unspecified
                            )
                        }
                    } else if (mediaFile != null && !mediaFile.isVideo() && player is Painter) {
                        // Reached only for a non-video file whose painter was built, so a null
                        // mediaFile shows an empty area.
                        Image(
                            painter = player,
                            contentDescription = "Loaded Image",
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Names over 15 characters keep their first 10 and last 5 characters around "...". For example,
 * "abcdefghijklmnopqrst.mp4" (24 characters) becomes "abcdefghij...t.mp4". A 16-character name
 * grows to 18 characters.
 */
private fun maskString(input: String): String {
    return if (input.length > 15) {
        val prefix = input.take(10)
        val suffix = input.takeLast(5)
        "$prefix...$suffix"
    } else {
        input
    }
}

/**
 * This builds a player that has the file loaded and prepared but not started, because play() is
 * not called here. The caller owns the returned player and must release it.
 */
private fun getExoPlayer(context: Context, file: File): ExoPlayer {
    val player = ExoPlayer.Builder(context).build()

    val dataSourceFactory = DefaultDataSource.Factory(context)

    val localVideoItem = MediaItem.fromUri(Uri.fromFile(file))
    val localVideoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
        .createMediaSource(localVideoItem)

    // The source must be set before prepare(), which starts loading it.
    player.setMediaSource(localVideoSource)
    player.prepare()
    return player
}
