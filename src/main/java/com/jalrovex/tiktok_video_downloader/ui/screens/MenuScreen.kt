/*
 * Builds the app's menu screen in Compose. It takes the pro status and product price from
 * `MainViewModel` as `LiveData` and shows an upgrade banner when the user is not pro. Below the
 * banner, a two-column grid of five setting cards starts outside actions: rating, sharing, mail
 * feedback, a store developer page and the about screen. Only `showDialog` is local state here. It
 * links the "Rate us" card, which opens the rating dialog, to that dialog's buttons, which close
 * it.
 */
package com.jalrovex.tiktok_video_downloader.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrovex.tiktok_video_downloader.R
import com.jalrovex.tiktok_video_downloader.ui.activities.AboutActivity
import com.jalrovex.tiktok_video_downloader.ui.components.AppDialog
import com.jalrovex.tiktok_video_downloader.ui.components.SettingCard
import com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel
import com.jalrovex.tiktok_video_downloader.utils.Constants
import com.jalrovex.tiktok_video_downloader.utils.openMailApp

/**
 * The caller handles purchases through `onPurchaseClick`, so billing logic stays out of this
 * screen. By default the view model comes from Hilt and is scoped to the current navigation
 * destination or activity.
 */
@Composable
fun MenuScreen(
    viewModel: MainViewModel = hiltViewModel(),
    onPurchaseClick: () -> Unit
) {
    // The context is read during composition and captured by the click lambdas below, so every
    // intent starts from this composition's context.
    val context = LocalContext.current

    // `remember` keeps the flag across recompositions but not across a configuration change, so a
    // rotation closes an open rating dialog.
    val showDialog = remember { mutableStateOf(false) }

    // Both observers subscribe while this composable is in the composition and stop when it
    // leaves. Until the first emission, their states hold the given initial values.
    val isProUser = viewModel.isProUser().observeAsState(false)
    // Until the view model's `LiveData` emits a price, the banner shows the literal text "Null".
    val productPrice = viewModel.getProductPrice().observeAsState("Null")

    // Both dismiss and confirm set the flag back to false, so the dialog leaves on the next
    // recomposition. Confirm also opens the store entry built from `Constants.APP_STORE_ID`.
    if (showDialog.value) {
        AppDialog(
            title = "Are You Enjoying?",
            message = "If you like Shortly, please give it a 5 stars rating in Google Play, Thank You",
            positiveButton = "Rate",
            negativeButton = "Cancel",
            onDismiss = { showDialog.value = false },
            onConfirm = {
                showDialog.value = false
                val appStoreIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(Constants.APP_STORE_ID)
                )

                ContextCompat.startActivity(context, appStoreIntent, null)
            }
        )
    }

    // The banner, when shown, sits above the grid. The grid uses `fillMaxSize` and takes the
    // height that is left.
    Column {
        // Because the initial value is false, the banner is composed before the pro status
        // arrives. If the `LiveData` then emits true, the banner disappears in the next
        // recomposition.
        if (isProUser.value == false) {
            Box(
                modifier = Modifier
                    .padding(10.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(BottomAppBarDefaults.containerColor)
                    .border(1.dp, colorResource(R.color.light_cream), RoundedCornerShape(8.dp))
            ) {
                Column(
                    modifier = Modifier
                        .padding(15.dp),
                ) {
                    Row(
                        verticalAlignment = Alignment.Top
                    ) {
                        // This is a fixed 80 by 80 dp frame with a centred 30 dp crown icon.
                        // `Color.Unspecified` keeps the drawable's own colours instead of tinting
                        // it.
                        Box(
                            modifier = Modifier
                                .height(80.dp)
                                .width(80.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .border(1.dp, colorResource(R.color.light_cream), RoundedCornerShape(8.dp))
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_crown_line),
                                contentDescription = "Premium",
                                modifier = Modifier
                                    .size(30.dp)
                                    .align(Alignment.Center),
                                tint = Color.Unspecified
                            )
                        }

                        // The text column has the same 80 dp height as the icon frame, and
                        // `Arrangement.Center` centres the two lines against the icon vertically.
                        Column(
                            modifier = Modifier
                                .height(80.dp)
                                .padding(start = 10.dp),
                            verticalArrangement = Arrangement.Center
                        ) {
                            Text("Upgrade to premium for Ads free experience")

                            // The price string is shown exactly as the view model gives it, with
                            // no formatting here.
                            Text(productPrice.value)
                        }
                    }

                    Text(
                        "Upgrade to the premium version of Threads Video Downloader to enjoy Ads free experience. Upgrade now to enjoy the ultimate video downloading experience.",
                        modifier = Modifier.padding(vertical = 10.dp)
                    )

                    // The transparent container and the border outline the button instead of
                    // filling it. A click passes straight to the caller's `onPurchaseClick`.
                    Button(
                        onClick = onPurchaseClick,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.transparent),
                            contentColor = colorResource(R.color.buttonBack)
                        ),
                        border = BorderStroke(1.dp, colorResource(R.color.light_cream))
                    ) {
                        Text("Upgrade")
                    }
                }
            }
        }

        // With two fixed columns and five items, the grid has three rows, and the last row holds
        // only the "About" card.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize()
        ) {
            // The count passed to `items` must match the branches of the `when` below. An index
            // with no branch composes nothing, and a branch above the count is never reached.
            items(5) {
                // The index alone chooses each card. Reordering cards means renumbering these
                // branches.
                when (it) {
                    0 -> {
                        SettingCard(
                            icon = painterResource(R.drawable.ic_star),
                            text = "Rate us",
                            onClick = {
                                showDialog.value = true
                            }
                        )
                    }

                    1 -> {
                        // The shared text is `Constants.APP_STORE_BASE_URL` followed by this app's
                        // package name. `startChooser` always shows the system share sheet with
                        // the given title.
                        SettingCard(
                            icon = painterResource(R.drawable.ic_share),
                            text = "Share",
                            onClick = {
                                ShareCompat.IntentBuilder(context)
                                    .setType("text/plain")
                                    .setChooserTitle("Share " + context.getString(R.string.app_name) + " with:")
                                    .setText(Constants.APP_STORE_BASE_URL + context.packageName)
                                    .startChooser()
                            }
                        )
                    }

                    // `openMailApp` gets the context, a fixed subject line and the feedback
                    // address from `Constants`.
                    2 -> {
                        SettingCard(
                            icon = painterResource(R.drawable.ic_chat_line),
                            text = "Feedback",
                            onClick = {
                                openMailApp(context, "App Feedback", Constants.FEEDBACK_MAIL)
                            }
                        )
                    }

                    // This opens a fixed store developer page with a plain `ACTION_VIEW` intent.
                    // Unlike the rating dialog, it calls `startActivity` on the context directly.
                    3 -> {
                        SettingCard(
                            icon = painterResource(R.drawable.ic_bag),
                            text = "Other app",
                            onClick = {
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")
                                    )
                                )
                            }
                        )
                    }

                    // An explicit intent starts `AboutActivity` inside this app, so no chooser or
                    // outside handler is involved.
                    4 -> {
                        SettingCard(
                            icon = painterResource(R.drawable.ic_alert),
                            text = "About",
                            onClick = {
                                context.startActivity(Intent(context, AboutActivity::class.java))
                            }
                        )
                    }
                }
            }
        }
    }
}
