/*
 * Holds zone and active integers plus an error code and message, all mutable.
 */
package models.ondemand

data class GuestPassCodeResponse(
    var zone: Int,
    var active: Int,
    var errorCode: String,
    var errorMessage: String
)
