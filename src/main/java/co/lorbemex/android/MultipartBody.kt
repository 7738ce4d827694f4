package co.lorbemex.android

/**
 * Body of "{commType}/{commId}/videos": the keys of the uploaded files, and the smart action they
 * answer.
 */
class MultipartBody {
    @JsonKey("media_id")
    @JvmField
    var mediaId: Int? = null

    @JsonKey("videos")
    @JvmField
    var parts: ArrayList<Part> = ArrayList()

    fun addField(mediaId: Int) {
        this.mediaId = mediaId
    }

    fun addPart(part: Part) {
        parts.add(part)
    }

    class Part {
        @JsonKey("path")
        @JvmField
        var path: String? = null
    }
}
