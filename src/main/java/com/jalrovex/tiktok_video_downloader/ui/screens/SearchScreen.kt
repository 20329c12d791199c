/*
 * Shows a URL-entry card where the user types or pastes a link, then taps Download to look the
 * link up off the main thread. Each tap first checks the text with isTiktokUrl, then calls
 * get_video_info on viewModel.module. A successful reply is parsed from JSON into VideoData,
 * wrapped in a TikTokMedia and shown through MediaChooserDialog. A failed reply shows a toast,
 * passes the URL to setPrivateWebUrl and calls navigateToPage(0). Remembered state ties these
 * together: text feeds the request, progressView marks a request in flight, and getMediaInfo with
 * mediaModel drive the dialog.
 */
package com.jalrovex.tiktok_video_downloader.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.jalrovex.tiktok_video_downloader.R
import com.jalrovex.tiktok_video_downloader.data.model.TikTokMedia
import com.jalrovex.tiktok_video_downloader.data.model.parser.VideoData
import com.jalrovex.tiktok_video_downloader.ui.components.MediaChooserDialog
import com.jalrovex.tiktok_video_downloader.ui.viewmodels.MainViewModel
import com.jalrovex.tiktok_video_downloader.utils.isTiktokUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Callers normally pass only navigateToPage, because viewModel defaults to a Hilt-provided
 * MainViewModel; this screen passes navigateToPage only the index 0, and only on the failure path.
 */
@Composable
fun SearchScreen(
    modifier: Modifier = Modifier,
    viewModel: MainViewModel = hiltViewModel(),
    navigateToPage: (Int) -> Unit
) {
    Column(
        modifier = modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val context = LocalContext.current

        // Holds the URL being edited; it is both the TextField value and the argument sent to
        // get_video_info, so whatever the field shows at click time is what gets looked up.
        var text by remember { mutableStateOf("") }
        // True while the chooser dialog should be visible; it is set only after a successful
        // lookup and cleared by the dialog's dismiss callback.
        var getMediaInfo by remember { mutableStateOf(false) }
        // Works as a busy flag: it disables the Download row's clickable and shows the spinner, so
        // a second lookup cannot start until it is false again.
        var progressView by remember { mutableStateOf(false) }

        val clipboard = LocalClipboardManager.current
        // Starts as an empty TikTokMedia and is reset to one on dismiss, so the dialog does not
        // reopen with data from the previous lookup.
        var mediaModel by remember { mutableStateOf(TikTokMedia()) }

        // Show Media Chooser Dialog
        MediaChooserDialog(
            tiktokModel = mediaModel,
            showDialog = getMediaInfo,
            onDismissRequest = {
                getMediaInfo = false
                mediaModel = TikTokMedia()
            }
        )

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp,9.dp,0.dp,9.dp)
                .border(
                    1.dp,
                    colorResource(id = R.color.light_cream),
                    RoundedCornerShape(8.dp)
                ),
            shape = RoundedCornerShape(8.dp)
        ) {
            Column(
                modifier = Modifier
                    .background(BottomAppBarDefaults.containerColor)
                    .padding(0.dp, 8.dp, 0.dp, 8.dp)
            ) {

                // Paste URL here Text
                Text(
                    stringResource(id = R.string.paste_url_here),
                    modifier = Modifier.padding(12.dp, 12.dp, 12.dp, 12.dp),
                    color = colorResource(R.color.textColor)
                )

                // TextField for URL Entry
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(70.dp)
                        .padding(12.dp, 5.dp, 12.dp, 5.dp)
                        .background(
                            colorResource(id = R.color.searchbox),
                            RoundedCornerShape(8.dp)
                        )
                        .border(
                            1.dp,
                            colorResource(id = R.color.light_cream),
                            RoundedCornerShape(8.dp)
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // weight(1F) gives the field all the row width left over after the Paste label
                    // beside it.
                    TextField(
                        value = text, onValueChange = { text = it },
                        modifier = Modifier
                            .weight(1F)
                            .align(Alignment.CenterVertically)
                            .padding(5.dp, 0.dp, 5.dp, 0.dp),
                        textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
                        placeholder = {
                            Text(
                                text = "https://www.instagram.com/reel/69423234345/",
                                color = colorResource(id = R.color.creame_light),
                                fontSize = 13.sp
                            )
                        },
                        shape = RoundedCornerShape(8.dp),
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent,
                            focusedTextColor = colorResource(id = R.color.textColor),
                            focusedPlaceholderColor = colorResource(id = R.color.creame_light),
                            cursorColor = colorResource(id = R.color.textColor),
                            disabledLabelColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        ),
                        singleLine = true
                    )

                    // The Paste label sits at the right end of the row; its shape rounds only the
                    // top-end and bottom-end corners so it lines up with the row's rounded border.
                    Text(
                        text = stringResource(id = R.string.tv_paste),
                        modifier = Modifier
                            .background(
                                colorResource(id = R.color.buttonBack),
                                RoundedCornerShape(
                                    0.dp, 8.dp, 8.dp,
                                    0.dp
                                )
                            )
                            .padding(horizontal = 25.dp)
                            .fillMaxHeight()
                            .wrapContentSize(Alignment.Center)
                            .clickable {
                                // getText yields null when the clipboard holds no text, and then
                                // the field is left as it was; otherwise the clipboard text
                                // replaces the whole field rather than being inserted at the
                                // cursor.
                                clipboard.getText()?.let {
                                    text = it.text
                                }
                            },
                        color = Color.White,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }

                // Download Button
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .padding(12.dp, 5.dp, 12.dp, 5.dp)
                        .background(
                            colorResource(
                                id = R.color.buttonBack
                            ), RoundedCornerShape(8.dp)
                        )
                        .border(
                            1.dp,
                            colorResource(id = R.color.light_cream),
                            RoundedCornerShape(8.dp)
                        )
                        .clickable(enabled = !progressView) {

                            // Only text that isTiktokUrl accepts starts a lookup; any other input
                            // just gets a toast and leaves every state value unchanged.
                            if (text.isTiktokUrl()) {

                                // Set before launching, so the button is disabled at once and
                                // stays disabled until the background call finishes.
                                progressView = true
                                // Call get_video_info() on a background thread
                                viewModel.viewModelScope.launch {
                                    // The blocking lookup runs on the IO dispatcher to keep the UI
                                    // responsive; because it is launched in viewModelScope, it
                                    // keeps running if this composable leaves composition and is
                                    // cancelled only with the view model.
                                    withContext(Dispatchers.IO) {
                                        // Sends the current text to get_video_info and converts
                                        // the reply into a list that is read by position below.
                                        val result = viewModel.module
                                            .callAttr("get_video_info", text)
                                            .asList()

                                        // Index 0 is the success flag and index 1 the message;
                                        // index 2, the JSON payload, is read only on success. For
                                        // example, a reply with a true flag and a JSON string
                                        // opens the dialog, while a false flag with a message
                                        // containing "Video not available" takes the error branch.
                                        val isSuccess = result[0].toBoolean()
                                        val message = result[1].toString()

                                        if (isSuccess) {
                                            val videoInfoJson = result[2].toString()
                                            // Gson maps the JSON payload onto VideoData's fields;
                                            // the id and webpageUrl it fills are then turned into
                                            // strings for the media model.
                                            val videoData = Gson().fromJson(
                                                videoInfoJson,
                                                VideoData::class.java
                                            )

                                            // The media model carries the identifiers, the full
                                            // parsed VideoData and isReady = true, giving the
                                            // dialog everything it shows.
                                            mediaModel = TikTokMedia(
                                                pk = videoData.id.toString(),
                                                code = videoData.webpageUrl.toString(),
                                                videoData = videoData,
                                                isReady = true
                                            )

                                            // Set after mediaModel is assigned, so the dialog
                                            // opens with the new data rather than the empty model.
                                            getMediaInfo = true
                                        } else {

                                            // Switch to Main thread for Toast and later navigation
                                            withContext(Dispatchers.Main) {
                                                // Only failure messages containing "Video not
                                                // available" get the log-in hint; any other failure
                                                // text, including an empty message, gets the generic
                                                // retry message.
                                                val errorMessage = if (message.contains("Video not available")) {
                                                    "Video not found. Please log in and try again if you haven't already."
                                                } else {
                                                    "Video extraction failed. Please try again."
                                                }
                                                
                                                // The toast uses the composition's context captured
                                                // earlier, because LocalContext cannot be read
                                                // inside this coroutine.
                                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                                                
                                                // Set web URL and navigate to the first page
                                                viewModel.setPrivateWebUrl(text)
                                                // After the toast, the URL has already been passed
                                                // to setPrivateWebUrl, and page 0 is opened; this
                                                // runs inside the Main block together with the
                                                // toast.
                                                navigateToPage(0)
                                            }
                                        }
                                        
                                        // Cleared after both the success and the failure branch,
                                        // which re-enables the button and hides the spinner.
                                        progressView = false
                                    }
                                }
                            } else {
                                // For rejected input no request is made and progressView stays
                                // false, so the button remains usable.
                                Toast.makeText(context, "Invalid Threads URL!", Toast.LENGTH_SHORT).show()
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(id = R.string.download),
                        modifier = Modifier.padding(5.dp, 0.dp, 5.dp, 0.dp),
                        color = colorResource(
                            id = R.color.white
                        )
                    )

                    // The spinner appears beside the Download label only while a lookup is in
                    // flight.
                    if (progressView) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = Color.White,
                            strokeWidth = 1.5.dp
                        )
                    }
                }

            }

        }

    }

}
