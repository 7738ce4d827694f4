/*
 * Key and value pair of a survey answer, both nullable.
 */
package co.lorbemex.android

data class ValidAnswer(
    @field:JsonKey("key") val key: String? = null,
    @field:JsonKey("value") val value: String? = null
)
