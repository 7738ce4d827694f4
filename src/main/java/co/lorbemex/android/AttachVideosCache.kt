/*
 * Holds the saved state of a video attachment smart action, kept under a fixed JSON file: a
 * status, the attached videos, and the notified and ended timestamps. setRecordId stores the
 * notified time, and isValid accepts the record only once that time is non-empty. delete removes
 * the stored record and then the media files of the current video list. clearData reloads every
 * field from the stored copy.
 */
package co.lorbemex.android

internal class AttachVideosCache : PersistedModel() {

    @JsonKey("status")
    var status: String? = null
        private set

    @JsonKey("videos")
    var videos: MutableList<Attachment> = mutableListOf()

    @JsonKey("notified_at")
    var notifiedAt: String? = null
        private set

    @JsonKey("ended_at")
    var endedAt: String? = null

    val mediaType = SmartActionType.VIDEO

    override fun getConfig(): SmartActionType = mediaType

    // ----------------------------------------------------------------
    // PersistedModel
    // ----------------------------------------------------------------

    override val fileName = "attachVideosCache.json"

    override fun delete() {
        super.delete()
        deleteMediaFiles(videos)
    }

    override fun setRecordId(notifiedTime: String) {
        notifiedAt = notifiedTime
    }

    override fun isValid(): Boolean {
        return !notifiedAt.isNullOrEmpty()
    }

    override fun clearData() {
        with(load(AttachVideosCache::class.java)) {
            // When nothing is stored, the receiver is null and each field falls back to an empty
            // list or null.
            videos = this?.videos ?: arrayListOf()
            notifiedAt = this?.notifiedAt
            endedAt = this?.endedAt
            status = this?.status
        }
    }

    fun addSelectedMedia(selectedMedia: List<MediaFile>) {
        selectedMedia.forEach { selectedResponse ->
            videos.removeAll { currentResponse -> currentResponse.file == selectedResponse.filename }
        }
        // Completion follows whether any videos remain after removing those whose file equals a
        // selected filename.
        setCompleted(videos.isNotEmpty())
    }

    fun markCanceled(endedAt: String?) {
        status = "canceled"
    }
}
