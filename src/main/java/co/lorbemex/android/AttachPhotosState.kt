/*
 * Persists the state of a photo smart action (status, attached images and two timestamps) in its
 * own cache file. It counts as valid only once a notification time has been recorded. clearData
 * reloads every field from the stored copy, and delete also removes the media files of the current
 * images.
 */
package co.lorbemex.android

class AttachPhotosState : PersistedModel() {

    @JsonKey("status") var status: String? = null
        private set

    @JsonKey("images") var images: MutableList<Attachment> = ArrayList()

    @JsonKey("notified_at") var notifiedAt: String? = null
        private set

    @JsonKey("ended_at") var endedAt: String? = null

    override fun getConfig(): SmartActionType = SmartActionType.PHOTO
    override val fileName = "attachPhotosCache.json"

    override fun setRecordId(notifiedTime: String) {
        this.notifiedAt = notifiedTime
    }

    override fun isValid(): Boolean {
        return !notifiedAt.isNullOrEmpty()
    }

    /**
     * For each selected file, drops any existing attachment with the same filename, then sets
     * completion by whether any images remain.
     */
    fun addMedia(selectedMedia: List<MediaFile>) {
        for (item in selectedMedia) {
            images.removeAll { it.file == item.filename }
        }

        setCompleted(images.isNotEmpty())
    }

    override fun clearData() {
        // If nothing loads, images become an empty list and the other fields become null.
        val loaded = load(AttachPhotosState::class.java)
        images = loaded?.images ?: ArrayList()
        notifiedAt = loaded?.notifiedAt
        endedAt = loaded?.endedAt
        status = loaded?.status
    }

    override fun delete() {
        super.delete()
        deleteMediaFiles(images)
    }

    fun cancel(notifiedAt: String) {
        this.status = "canceled"
    }
}
