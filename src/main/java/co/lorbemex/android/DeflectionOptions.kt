/*
 * JSON model with one optional email flag, which is null when absent.
 */
package co.lorbemex.android

internal data class DeflectionOptions(
    @JsonKey("email")
    val email : Boolean? = null
)
