/*
 * A persisted text smart-action record, cached in its own JSON file and stamped with a
 * notification time.
 */
package co.lorbemex.android

class TextAttachment : PersistedModel() {
    val type: SmartActionType = SmartActionType.TEXT
    val cacheFileName = "attachTextCache.json"

    @JsonKey("text")
    var text: String = ""

    @JsonKey("notified_at")
    var notifiedAt: String? = null
        private set

    @JsonKey("ended_at")
    var endedAt: String? = null

    @JsonKey("status")
    var status: String? = null

    override fun setRecordId(notifiedTime: String) {
        this.notifiedAt = notifiedTime
    }

    override fun getConfig(): SmartActionType {
        return type
    }

    override val fileName: String
        get() = cacheFileName

    /**
     * Valid only once setRecordId has given a non-empty notifiedAt.
     */
    override fun isValid(): Boolean {
        return notifiedAt?.isNotEmpty() ?: false
    }

    /**
     * Reloads every field from the stored file, falling back to empty text and null fields when
     * nothing is stored.
     */
    override fun clearData() {
        val storedData = load(TextAttachment::class.java)
        text = storedData?.text ?: ""
        notifiedAt = storedData?.notifiedAt ?: null
        endedAt = storedData?.endedAt ?: null
        status = storedData?.status ?: null
    }

}
