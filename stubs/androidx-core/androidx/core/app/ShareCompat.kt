// Stand-in for androidx.core.app.ShareCompat (Android-only artifact, not served here): builds an
// ACTION_SEND intent and starts it through the system chooser.
package androidx.core.app

import android.content.Context
import android.content.Intent

object ShareCompat {
    class IntentBuilder(private val context: Context) {
        private val intent = Intent(Intent.ACTION_SEND)
        private var chooserTitle: CharSequence? = null

        fun setType(mimeType: String) = apply { intent.type = mimeType }

        fun setChooserTitle(title: CharSequence) = apply { chooserTitle = title }

        fun setText(text: CharSequence) = apply { intent.putExtra(Intent.EXTRA_TEXT, text) }

        fun startChooser() = context.startActivity(Intent.createChooser(intent, chooserTitle))
    }
}
