/*
 * Describes a video attachment read from the JSON keys text, file_name and url. The no-argument
 * constructor gives a null text, a null file name and an empty url. Equality and the hash code use
 * all three fields.
 */
package co.lorbemex.android

import android.webkit.URLUtil

class VideoAttachment(@JsonKey("text") private val text: String?, @JsonKey("file_name") private val fileName: String?, @JsonKey("url") val url: String) {

    constructor() : this(null, null, "")

    /**
     * When no file name is stored, falls back to a name that URLUtil guesses from the url.
     */
    val fileNameRef: String
        get() = if (fileName != null) fileName else URLUtil.guessFileName(url, null, null)

    override fun toString(): String {
        return "Video(text=$text, fileName=$fileName, url=$url)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoAttachment) return false
        if (text != other.text) return false
        if (fileName != other.fileName) return false
        if (url != other.url) return false
        return true
    }

    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + (fileName?.hashCode() ?: 0)
        return 31 * result + url.hashCode()
    }
}
