/*
 * Holds the gallery's list of media files as a read-only state flow for observers. The list is
 * refilled by loading videos from a directory on the IO dispatcher and trimmed when a file is
 * removed. Both writes run in the view model's scope, so they stop when it is cleared.
 */
package com.jalrovex.tiktok_video_downloader.ui.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrovex.tiktok_video_downloader.data.model.MediaFile
import com.jalrovex.tiktok_video_downloader.utils.VideoFileUtils
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GalleryViewModel @Inject constructor(
) : ViewModel() {

    private val _mediaFiles = MutableStateFlow<List<MediaFile>>(emptyList())
    val mediaFiles: StateFlow<List<MediaFile>> = _mediaFiles

    /** Returns the loading job, so a caller can wait for the new list. */
    fun loadMediaFiles(context: Context, directory: File): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // Clear the existing data
            _mediaFiles.value = emptyList()

            // Load the new data
            val loadedFiles = VideoFileUtils.loadVideos(context, directory)
            _mediaFiles.value = loadedFiles
        }
    }

    fun removeFile(file: MediaFile) {
        viewModelScope.launch(Dispatchers.IO) {
            // update applies the filter atomically against the current list, so it does not lose a
            // concurrent write. Every entry equal to file is dropped, and an absent file leaves
            // the list unchanged.
            _mediaFiles.update { files -> files.filterNot { it == file } }
        }
    }

}
