/*
 * Holds verification state persisted as JSON, by default in verificationCache.json, with
 * notifiedAt acting as the record id and its presence deciding validity.
 */
package co.lorbemex.android

internal class VerificationCache(): PersistedModel() {
    @JsonKey("notified_at")
    var notifiedAt: String? = null
        private set

    @JsonKey("verified")
    var verified: Boolean = false
        private set

    @JsonKey("ended_at")
    var endedAt: String? = null

    @JsonKey("status")
    var status: String? = null

    @JvmField
    var callItem: SmartActionType = SmartActionType.VERIFY

    @JvmField
    var cacheFileName: String = "verificationCache.json"

    override fun setRecordId(notifiedTime: String) {
       notifiedAt = notifiedTime
    }

    override fun getConfig(): SmartActionType {
        return callItem
    }

    override val fileName: String
        get() = cacheFileName

    override fun isValid(): Boolean {
        // An empty string counts as invalid.
        return  (notifiedAt != null && notifiedAt?.length!! > 0)
    }

    override fun clearData() {
        // Reloads all four JSON fields from the stored file rather than emptying them; if nothing
        // loads, each falls back to false or null.
        val cache = load(VerificationCache::class.java)
        verified = cache?.verified ?: false
        notifiedAt = cache?.notifiedAt
        endedAt = cache?.endedAt
        status = cache?.status
    }

    fun markVerified(){
        verified = true
    }
}
