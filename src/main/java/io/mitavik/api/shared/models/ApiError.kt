/*
 * Models an API error body, which Gson reads from "code", "errorCode" or "error_code", and
 * converts it to the app's Error.
 */
package io.mitavik.api.shared.models

import com.google.gson.annotations.SerializedName
import io.mitavik.utils.loading.Error

data class ApiError(
        @SerializedName(alternate = ["errorCode", "error_code"], value = "code")
        val errorCode: String,
        val error: String?,
        val message: String?,
) {
    /**
     * Falls back from message to error to an empty string; e.g. message null and error "x" gives
     * "x".
     */
    fun toError(): Error =
            Error(errorCode, message ?: error ?: "")
}
