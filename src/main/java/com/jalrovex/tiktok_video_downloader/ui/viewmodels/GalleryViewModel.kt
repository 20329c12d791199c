package com.jalrovex.tiktok_video_downloader.ui.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrovex.tiktok_video_downloader.data.model.MediaFile
import com.jalrovex.tiktok_video_downloader.utils.VideoFileUtils
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GalleryViewModel @Inject constructor(
) : ViewModel() {

    private val _mediaFiles = MutableStateFlow<List<MediaFile>>(emptyList())
    val mediaFiles: StateFlow<List<MediaFile>> = _mediaFiles

    fun loadMediaFiles(context: Context, directory: File) {
        // The list is cleared before loading, so observers see an empty gallery until the new
        // files arrive.
        viewModelScope.launch(Dispatchers.IO) {
            // Clear the existing data
            _mediaFiles.value = emptyList()

            // Load the new data
            val loadedFiles = VideoFileUtils.loadVideos(context, directory)
            _mediaFiles.value = loadedFiles
        }
    }

    fun removeFile(file: MediaFile) {
        viewModelScope.launch(Dispatchers.IO) {
            // Every entry equal to file is removed; if none matches, the list keeps the same
            // contents.
            _mediaFiles.value = _mediaFiles.value.filterNot { it == file }
        }
    }

}
