/*
 * JSON image model. resolvedFileName uses the given file name, or else guesses one from the URL on
 * each read.
 */
package co.lorbemex.android

import android.webkit.URLUtil

data class Image(
        @JsonKey("text")
        val text: String? = null,
        @JsonKey("file_name")
        private val fileName: String? = null,
        @JsonKey("url")
        val url: String = "",
) {
        val resolvedFileName: String
                get() = fileName ?: URLUtil.guessFileName(url, null, null)
}
