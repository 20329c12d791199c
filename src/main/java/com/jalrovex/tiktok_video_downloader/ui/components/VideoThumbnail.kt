/*
 * Shows a video thumbnail box that first displays a spinner, then the image Glide loads from
 * videoUrl, with a play badge in the bottom-left corner. Two remembered state values connect the
 * Glide callbacks to the layout: each callback writes them, which makes Compose redraw the box.
 * The box height depends on how many media URLs are passed in.
 */
package com.jalrovex.tiktok_video_downloader.ui.components

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jalrovex.tiktok_video_downloader.R
import com.jalrovex.tiktok_video_downloader.data.model.MediaUrl
import com.skydoves.landscapist.rememberDrawablePainter

@Composable
fun VideoThumbnail(mediaUrls: List<MediaUrl>, videoUrl: String) {
    // Stays null until Glide delivers a drawable, and is reset to null when the load is cleared.
    var image by remember { mutableStateOf<Drawable?>(null) }
    // Starts as true so the first frame shows the spinner; each of the three Glide callbacks sets
    // it to false.
    var isLoading by remember { mutableStateOf(true) }

    // One URL gives the tall 200dp box; any other count, including zero or three, gives the 100dp
    // box.
    val height = if(mediaUrls.size == 1) 200.dp else 100.dp

    Box(
        modifier = Modifier
            .height(height)
            .fillMaxWidth()
            .background(BottomAppBarDefaults.containerColor)
            .clip(MaterialTheme.shapes.medium),
        contentAlignment = Alignment.TopStart
    ) {
        // The spinner and the thumbnail never show together, because the two branches are chosen
        // by isLoading alone.
        if (isLoading) {
            // Display progress bar while loading
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center).size(24.dp),
                color = colorResource(R.color.textColor),
                strokeWidth = 1.dp,
            )
        } else {
            // After a failed or cleared load image is null, so nothing is drawn behind the icon.
            image?.let { loadedImage ->
                Image(
                    painter = rememberDrawablePainter(loadedImage),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop
                )
            }

            // Declared after the image inside the Box, so the badge is drawn on top of the
            // thumbnail and anchored to its bottom-left corner.
            Row(
                modifier = Modifier
                    .padding(horizontal = 6.dp, vertical = 4.dp)
                    .align(Alignment.BottomStart),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Color.Unspecified leaves the drawable's own colours untinted.
                Icon(
                    painter = painterResource(id = R.drawable.ic_play),
                    contentDescription = "",
                    modifier = Modifier
                        .size(20.dp)
                        .padding(end = 4.dp),
                    tint = Color.Unspecified
                )
            }
        }

    }

    val context = LocalContext.current

    // The load is built in the composable body, and its target callbacks write the state declared
    // above.
    Glide.with(context)
        .load(videoUrl)
        .apply(RequestOptions().centerCrop())
        .into(object : CustomTarget<Drawable>() {
            // Storing the drawable before clearing isLoading means that when the else branch runs,
            // the image is already there to draw.
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                image = resource
                isLoading = false
            }

            // A cleared drawable may be recycled, so it is no longer drawn.
            override fun onLoadCleared(placeholder: Drawable?) {
                image = null
                isLoading = false
            }

            // A failed load ends the spinner too, leaving the play badge.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                isLoading = false
            }
        })

}
