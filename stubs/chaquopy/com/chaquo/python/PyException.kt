// Stand-in for Chaquopy's PyException (Chaquopy is not served by any registry here): a Python error raised into Kotlin.
package com.chaquo.python

class PyException(message: String) : RuntimeException(message)
