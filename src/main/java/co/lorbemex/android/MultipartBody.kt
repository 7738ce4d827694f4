package co.lorbemex.android

/**
 * Body of POST {commType}/{commId}/videos: the uploaded video's path and the smart action's media
 * id.
 */
class MultipartBody {
    @JsonKey("media_id")
    private var mediaId: Int? = null

    @JsonKey("videos")
    private val videos: MutableList<Part> = ArrayList()

    fun addField(mediaId: Int) {
        this.mediaId = mediaId
    }

    fun addPart(part: Part) {
        videos.add(part)
    }

    class Part {
        @JsonKey("path")
        var path: String? = null
    }
}
