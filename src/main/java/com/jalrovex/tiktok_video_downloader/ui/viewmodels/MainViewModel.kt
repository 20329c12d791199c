/*
 * Holds the main screen's state in LiveData and loads a Python module through Chaquopy to pull
 * video details from a URL. Pro status and the click count are read from and written to
 * SharedPref, and each setter writes storage first, then LiveData. At construction, a coroutine
 * loads the tiktok_parser module on the IO dispatcher and reports the result through
 * isModuleInitialized. parseMedia calls the module's get_video_info, decodes the JSON it returns
 * into VideoData with Gson, and publishes a TikTokMedia that also opens the media chooser. Callers
 * should wait for isModuleInitialized to become true before calling parseMedia.
 */
package com.jalrovex.tiktok_video_downloader.ui.viewmodels

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chaquo.python.PyException
import com.chaquo.python.PyObject
import com.chaquo.python.Python
import com.google.gson.Gson
import com.jalrovex.tiktok_video_downloader.data.local.SharedPref
import com.jalrovex.tiktok_video_downloader.data.model.TikTokMedia
import com.jalrovex.tiktok_video_downloader.data.model.parser.VideoData
import com.jalrovex.tiktok_video_downloader.helper.ApplovinAdsManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class MainViewModel @Inject constructor(
    private val sharedPref: SharedPref
) : ViewModel() {

    /**
     * Assigned only by initializePyModule, on an IO thread. Reading it before then throws
     * UninitializedPropertyAccessException, which parseMedia catches and shows as a "Something
     * went wrong" toast.
     */
    lateinit var module: PyObject
    private var _adsManager: ApplovinAdsManager? = null

    // Encapsulated LiveData properties
    private val _privateSearching = MutableLiveData(false)
    val privateSearching: LiveData<Boolean> = _privateSearching

    private val _webUrl = MutableLiveData<String>()
    val webUrl: LiveData<String> = _webUrl

    private val _isProUser = MutableLiveData(false)
    fun isProUser(): LiveData<Boolean> = _isProUser

    private val _productPrice = MutableLiveData<String>()
    fun getProductPrice(): LiveData<String> = _productPrice

    private val _clickCount = MutableLiveData(0)
    val clickCount: LiveData<Int> = _clickCount

    private val _isModuleInitialized = MutableLiveData(false)
    val isModuleInitialized: LiveData<Boolean> = _isModuleInitialized

    val adsManager: ApplovinAdsManager? get() = _adsManager

    /**
     * initializeData only launches a coroutine and returns at once, so the second pair of reads
     * runs before the module has finished loading.
     */
    init {
        checkProStatus()
        checkClickCount()
        initializeData()
        checkProStatus()
        checkClickCount()
    }

    fun initializeAdsManager(activity: Activity) {
        // A null pro flag also skips creation. Once an ads manager exists it is kept, even if
        // setPro(true) is called later.
        if (_adsManager == null && _isProUser.value == false) {
            _adsManager = ApplovinAdsManager(activity)
        }
    }

    fun setWebUrl(value: String) {
        _webUrl.value = value
    }

    /**
     * The flag is set before the URL, so observers of webUrl already see privateSearching as true.
     * It stays true until resetPrivateSearching is called.
     */
    fun setPrivateWebUrl(value: String) {
        _privateSearching.value = true
        _webUrl.value = value
    }

    fun resetPrivateSearching() {
        _privateSearching.value = false
    }

    fun setProductPrice(value: String) {
        _productPrice.value = value
    }

    private fun checkProStatus() {
        val isPro = sharedPref.isPro()
        _isProUser.value = isPro
    }

    private fun checkClickCount() {
        val count = sharedPref.clickCount()
        _clickCount.value = count
    }

    fun resetClickCount() {
        sharedPref.resetClickCount()
        _clickCount.value = 0
    }

    /**
     * A null value counts as 0. For example, a stored count of 4 becomes 5, which is written to
     * SharedPref and then to LiveData.
     */
    fun incrementClickCount() {
        val currentCount = _clickCount.value ?: 0
        val newCount = currentCount + 1
        sharedPref.clickCount(newCount)
        _clickCount.value = newCount
    }

    fun setPro(value: Boolean) {
        sharedPref.setPro(value)
        _isProUser.value = value
    }

    /**
     * Only PyException is caught. On that failure the function returns false and module stays
     * unassigned.
     */
    private suspend fun initializePyModule(): Boolean = withContext(Dispatchers.IO) {
        try {
            module = Python.getInstance().getModule("tiktok_parser")
            true
        } catch (e: PyException) {
            Log.e("MainViewModel", "Failed to initialize Python module: ${e.message}")
            false
        }
    }

    private fun initializeData() {
        // withContext returns to viewModelScope's main dispatcher, so the LiveData write below
        // runs on the main thread.
        viewModelScope.launch {
            val isModuleReady = initializePyModule()
            _isModuleInitialized.value = isModuleReady
        }
    }

    // Encapsulated LiveData properties
    private val _tiktokModel = MutableLiveData<TikTokMedia?>(null)
    val tiktokModel: LiveData<TikTokMedia?> = _tiktokModel

    private val _showMediaChooser = MutableLiveData(false)
    val showMediaChooser: LiveData<Boolean> = _showMediaChooser

    private val _isLoading = MutableLiveData(false)
    fun isLoading(): LiveData<Boolean> = _isLoading

    /**
     * A null value replaces the model with an empty TikTokMedia and leaves the media chooser as it
     * was. A non-null value also opens the chooser.
     */
    fun setTikTokModel(value: TikTokMedia?) {
        viewModelScope.launch {
            _isLoading.value = true
            if (value != null) {
                _tiktokModel.value = value
                _showMediaChooser.value = true
            } else {
                _tiktokModel.value = TikTokMedia()
            }
            _isLoading.value = false
        }
    }

    fun setIsLoading(value: Boolean) {
        viewModelScope.launch { _isLoading.value = value }
    }

    fun setMediaChooser(value: Boolean) {
        viewModelScope.launch { _showMediaChooser.value = value }
    }

    fun parseMedia(context: Context, url: String) {
        viewModelScope.launch {
            _isLoading.value = true

            // The Python call runs on IO. Every LiveData write and Toast below is switched back to
            // Main, because MutableLiveData.value must be set on the main thread.
            withContext(Dispatchers.IO) {
                try {
                    // The list is read by position: index 0 is the success flag, 1 the message,
                    // and 2 the JSON, which is read only when the flag is true.
                    val result = module.callAttr("get_video_info", url).asList()

                    val status = result[0].toBoolean()
                    val message = result[1].toString()

                    withContext(Dispatchers.Main) {
                        if (status) {
                            val videoInfoJson = result[2].toString()

                            // Malformed JSON makes Gson throw. That exception passes out of the
                            // inner withContext and is handled by the outer catch.
                            val videoData = Gson().fromJson(videoInfoJson, VideoData::class.java)

                            _tiktokModel.value = TikTokMedia(
                                videoId = "${videoData.id}",
                                videoUrl = "${videoData.webpageUrl}",
                                videoData = videoData,
                                deviceResponse = true,
                            )
                            _showMediaChooser.value = true

                        } else {
                            // This is a substring test, so any message containing this phrase gets
                            // the login hint.
                            if (message.contains("Video not available")) {
                                Toast.makeText(
                                    context,
                                    "Video not found. Please log in and try again if you haven't already.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    "Video extraction failed. Please try again.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        _isLoading.value = false
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            "Something went wrong: ${e.localizedMessage}",
                            Toast.LENGTH_SHORT
                        ).show()
                        _isLoading.value = false
                    }
                }
            }
        }
    }

}
