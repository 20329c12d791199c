// Stand-in for landscapist's rememberDrawablePainter (not served by any registry here): the drawable is drawn once into a bitmap and shown as a BitmapPainter.
package com.skydoves.landscapist

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter

@Composable
fun rememberDrawablePainter(drawable: Drawable?): Painter = remember(drawable) { drawablePainter(drawable) }

private fun drawablePainter(drawable: Drawable?): Painter = when {
    drawable == null -> BitmapPainter(solidImage(Color.Transparent))
    // A colour fills whatever it is drawn on: one pixel of it, scaled by the Image, is enough.
    drawable is ColorDrawable -> BitmapPainter(solidImage(Color(drawable.color)))
    drawable is BitmapDrawable && drawable.bitmap != null -> BitmapPainter(drawable.bitmap.asImageBitmap())
    else -> {
        // Drawables without a size of their own (shapes, colours) are drawn on one pixel.
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val oldBounds = drawable.copyBounds()
        drawable.setBounds(0, 0, width, height)
        // The drawable is drawn once, so later changes or animation don't show, unlike
        // landscapist's painter.
        drawable.draw(Canvas(bitmap))
        drawable.bounds = oldBounds
        BitmapPainter(bitmap.asImageBitmap())
    }
}

private fun solidImage(color: Color): ImageBitmap {
    val image = ImageBitmap(1, 1)
    androidx.compose.ui.graphics.Canvas(image).drawRect(0f, 0f, 1f, 1f, Paint().apply { this.color = color })
    return image
}
