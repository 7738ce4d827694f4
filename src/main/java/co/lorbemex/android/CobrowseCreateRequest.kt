/*
 * JSON body carrying three required strings under the from, code and nonce keys.
 */
package co.lorbemex.android

data class CobrowseCreateRequest(
    @JsonKey("from")
    val from: String,

    @JsonKey("code")
    val code: String,

    @JsonKey("nonce")
    val nonce: String
)
