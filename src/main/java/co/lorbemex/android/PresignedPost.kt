package co.lorbemex.android

import androidx.annotation.Keep

/**
 * Where a media file is uploaded: the URL and the form fields sent ahead of the file, the "key"
 * field naming the uploaded object.
 */
@Keep
class PresignedPost {
    @JsonKey("url")
    var url: String = ""

    @JsonKey("fields")
    var fields: Map<String, String>? = null
}
