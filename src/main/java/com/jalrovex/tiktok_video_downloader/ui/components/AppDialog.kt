/*
 * Shows a confirm-or-cancel AlertDialog: the cancel button, an outside tap and back all call
 * onDismiss, while only the confirm button calls onConfirm. The dialog never hides itself; the
 * caller must stop showing it from those callbacks.
 */
package com.jalrovex.tiktok_video_downloader.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.jalrovex.tiktok_video_downloader.R

@Composable
fun AppDialog(
    title: String,
    message: String,
    positiveButton: String,
    negativeButton: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(positiveButton, color = colorResource(R.color.buttonBack))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(negativeButton, color = colorResource(R.color.textColor))
            }
        }
    )
}
