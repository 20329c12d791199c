// Stand-in for coil's SourceResult (not served by any registry here): a fetched source handed to a decoder factory.
package coil.fetch

import coil.decode.ImageSource

class SourceResult(val source: ImageSource, val mimeType: String?)
