// Stand-in for Chaquopy's AndroidPlatform (Chaquopy is not served by any registry here): it only carries the app's context.
package com.chaquo.python.android

import android.content.Context

class AndroidPlatform(val context: Context)
