// Stand-in for coil's ImageLoader (not served by any registry here): only handed to decoder factories; loading itself is done by AsyncImage / rememberAsyncImagePainter.
package coil

import android.content.Context

class ImageLoader(val context: Context)
