package app.helpers

import com.google.gson.Gson
import io.mitavik.api.shared.models.ApiError
import io.mitavik.api.shared.repo.Repo
import io.mitavik.utils.extensions.isNotNullOrBlank
import io.mitavik.utils.loading.Error
import retrofit2.HttpException
import java.security.spec.InvalidParameterSpecException

/**
 * Parses the error body of the response into an [Error].
 * Throws [InvalidParameterSpecException] when there is no error body.
 */
fun HttpException.parseErrorBody(gson: Gson): Error {
    // A missing response or error body throws rather than falling back to a default error.
    val errorBody = response()?.errorBody()?.string() ?: throw InvalidParameterSpecException()
    val apiError = gson.fromJson(errorBody, ApiError::class.java)

    return apiError.toError()
}

/**
 * Builds an [Error] from the PmErrorMessage header of the response, checking the mixed-case
 * header first and the lower-case one second.
 */
fun HttpException.errorFromHeaders(): Error {
    val headers = response()?.headers() ?: throw InvalidParameterSpecException()
    val lowerHeader = headers["pmerrormessage"]
    val upperHeader = headers["PmErrorMessage"]

    // Error codes are the status with a prefix, e.g. a 404 gives "PHXX-404". The mixed-case header
    // wins when both hold text; both blank or missing throws.
    return when {
        upperHeader.isNotNullOrBlank() -> Error(errorCode(), upperHeader as String)
        lowerHeader.isNotNullOrBlank() -> Error(errorCode(), lowerHeader as String)
        else -> {
            throw InvalidParameterSpecException()
        }
    }
}

/**
 * Returns an error code built from the HTTP status code of the response.
 */
fun HttpException.errorCode() =
    "PHXX-${code()}"

fun HttpException.errorFromDefault(): Error {
    // Uses the "PM-" prefix rather than errorCode(); a null message falls back to the repo's
    // default error message.
    return Error("PM-${code()}", this.message() ?: Repo.DefaultAPIError.message)
}

object ApiErrors {
    fun parseErrorBody(e: HttpException, gson: Gson) = e.parseErrorBody(gson)

    fun errorFromHeaders(e: HttpException) = e.errorFromHeaders()

    fun errorFromDefault(e: HttpException) = e.errorFromDefault()
}
