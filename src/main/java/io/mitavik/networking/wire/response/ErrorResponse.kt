/*
 * Error body that pairs the error text with an errorCode.
 */
package io.mitavik.networking.wire.response

@Suppress("PropertyName")
data class ErrorResponse(
    val error: String,
    val errorCode: String
)
