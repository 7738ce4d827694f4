package co.lorbemex.android

/**
 * Key and value stay null when absent from the JSON.
 */
data class ValidAnswer(
    @field:JsonField("key") val key: String? = null,
    @field:JsonField("value") val value: String? = null
)
