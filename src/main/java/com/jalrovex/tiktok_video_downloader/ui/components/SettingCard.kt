/*
 * Draws a full-width card with a 30dp icon above a label, outlined in light_cream and filled with
 * the bottom app bar's container color. The modifier order matters: the 10dp padding comes first,
 * so the border and the tap area sit inside it and a tap in that outer margin does nothing.
 */
package com.jalrovex.tiktok_video_downloader.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jalrovex.tiktok_video_downloader.R

@Composable
fun SettingCard(icon: Painter, text: String, onClick: () -> Unit) {
    // The border uses the same 8dp rounded shape as the card, so the outline follows the card's
    // corners.
    Card(
        modifier = Modifier
            .padding(10.dp)
            .fillMaxWidth()
            .border(1.dp, colorResource(R.color.light_cream), RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = BottomAppBarDefaults.containerColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon carries no description, leaving the label to be read, and Color.Unspecified
            // draws it in its own colors rather than a tint.
            Icon(painter = icon, contentDescription = null, modifier = Modifier.size(30.dp), tint = Color.Unspecified)
            Text(text, modifier = Modifier.padding(top = 8.dp), color = colorResource(R.color.textColor))
        }
    }
}
