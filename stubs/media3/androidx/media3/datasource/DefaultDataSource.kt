// Stand-in for media3's DefaultDataSource (not served by any registry here): a player is a device, so no bytes are read; the factory only keeps its context.
package androidx.media3.datasource

import android.content.Context

class DefaultDataSource private constructor() {
    class Factory(val context: Context)
}
