// Stand-in for Glide's RequestOptions (not served by any registry here): the options are recorded; the stand-in hands over the decoded image as it is.
package com.bumptech.glide.request

class RequestOptions {
    var centerCrop: Boolean = false
        private set

    fun centerCrop(): RequestOptions {
        centerCrop = true
        return this
    }
}
