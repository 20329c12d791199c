/*
 * Shows a cropped thumbnail for one image URL inside a fixed-height box, with a spinner until
 * Glide finishes the load. Two remembered state values, the drawable and a loading flag, are
 * written only by the Glide target callbacks and read by the Box content. Each callback therefore
 * triggers recomposition into either the image or the bare background. The box height depends on
 * how many media URLs are passed.
 */
package com.jalrovex.tiktok_video_downloader.ui.components

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jalrovex.tiktok_video_downloader.R
import com.jalrovex.tiktok_video_downloader.data.model.MediaUrl
import com.skydoves.landscapist.rememberDrawablePainter

@Composable
fun ImageThumbnail(mediaUrls: List<MediaUrl>, imageUrl: String) {
    // Remembered so the loaded drawable survives recomposition; it stays null until
    // onResourceReady stores a result.
    var image by remember { mutableStateOf<Drawable?>(null) }
    var isLoading by remember { mutableStateOf(true) }

    // Exactly one media URL gets a 200 dp tall box; any other count, including zero, gets 100 dp,
    // so three URLs give 100 dp each.
    val height = if (mediaUrls.size == 1) 200.dp else 100.dp

    Box(
        modifier = Modifier
            .height(height)
            .fillMaxWidth()
            .background(color = BottomAppBarDefaults.containerColor)
            .clip(MaterialTheme.shapes.medium)
    ) {
        // The spinner shows until a Glide callback clears the flag, so a load that never
        // completes leaves it spinning.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(24.dp),
                color = colorResource(R.color.textColor),
                strokeWidth = 1.dp
            )
        } else {
            // After loading ends with no drawable (the load failed or was cleared), nothing is
            // drawn and only the background shows.
            image?.let {
                val painter = rememberDrawablePainter(drawable = it)

                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }

    // The context is read here during composition because the target callbacks below are not
    // composable and cannot read LocalContext.
    val context = LocalContext.current
    Glide.with(context)
        .load(imageUrl)
        .apply(RequestOptions().centerCrop())
        .into(object : CustomTarget<Drawable>() {
            // Stores the drawable and clears the flag together, so the next recomposition swaps
            // the spinner for the cropped Image.
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                image = resource
                isLoading = false
            }

            // A cleared drawable may be recycled, so it is no longer drawn.
            override fun onLoadCleared(placeholder: Drawable?) {
                image = null
                isLoading = false
            }

            // The error drawable is ignored and image is left unchanged, so with no earlier result
            // only the background shows.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                isLoading = false
            }
        })
}
