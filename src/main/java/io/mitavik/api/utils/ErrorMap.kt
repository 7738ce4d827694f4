/*
 * Resolves error codes to Android string resources for title, body and buttons, returning plain
 * text pairs or a DisplayError. Subclasses supply the four maps. Every text lookup catches any
 * exception from getString and turns it into null or a fallback. getDisplayError then picks the
 * fullest variant whose parts resolved.
 */
package io.mitavik.api.utils

import android.content.Context
import io.mitavik.utils.loading.Error
import com.mitavik.parkcolumbus.R

abstract class ErrorMap {

    /**
     * Keys are error codes; values are string resource IDs.
     */
    abstract val errorHeader: Map<String, Int>
    abstract val errorBody: Map<String, Int>
    abstract val errorButtonNegative: Map<String, Int>
    abstract val errorButtonPositive: Map<String, Int>

    /**
     * Only errorBody decides membership, so a code mapped just in errorHeader or a button map is
     * not reported as contained.
     */
    private fun containsError(errorCode: String) = errorBody.containsKey(errorCode)

    fun containsError(error: Error) = containsError(errorCode = error.code)

    // get the error message; if the message cannot be found, then pass the given message (or default message)
    private fun getErrorMessageText(context: Context, errorCode: String, defaultMessage: String? = null): String {
        // An unmapped code makes the resource lookup null, so the !! throws and lands in the
        // catch, just as a missing resource would.
        return try {
            context.resources.getString(
                getErrorMessageResource(errorCode = errorCode)!!
            )
        } catch (e: Exception) {
            // Fallback order is the caller's message first, then the generic unknown_error string.
            defaultMessage ?: context.resources.getString(R.string.unknown_error)
        }
    }

    private fun getErrorMessageText(context: Context, error: Error) = getErrorMessageText(context, error.code, error.message)

    fun getErrorMessageResource(errorCode: String): Int? = errorBody[errorCode]

    /**
     * Never null: unmapped codes fall back to unknown_error.
     */
    fun getNonNullErrorMessageResource(errorCode: String): Int {
        return errorBody[errorCode] ?: R.string.unknown_error
    }

    fun getErrorTitleResource(errorCode: String) = errorHeader[errorCode] ?: R.string.error_header

    // get the error resource id for the title and body
    fun getErrorResourceIds(errorCode: String) = Pair(getErrorTitleResource(errorCode), getNonNullErrorMessageResource(errorCode))

    fun getErrorResourceIds(error: Error) = getErrorResourceIds(errorCode = error.code)
    /**
     * get the title text, if the text could not be determined, return null
     */
    private fun getErrorTitleText(context: Context, errorCode: String): String? {
        // Because the title resource already falls back to error_header, this returns null only
        // when getString itself throws.
        return try {
            context.resources.getString(
                getErrorTitleResource(errorCode = errorCode)
            )
        } catch (e: Exception) {
            null
        }
    }

    private fun getErrorTitleText(context: Context, error: Error) = getErrorTitleText(context, error.code)

    /**
     * A missing key yields ID 0, which getString rejects; the exception is caught, and null means
     * the alert gets no positive button.
     */
    private fun getErrorPositiveButton(context: Context, errorCode: String): String? {
        return try {
            context.resources.getString(
                errorButtonPositive[errorCode] ?: 0 // 0 is not a valid resource id
            )
        } catch (e: Exception) {
            null
        }
    }

    private fun getErrorNegativeButton(context: Context, errorCode: String): String? {
        return try {
            context.resources.getString(
                errorButtonNegative[errorCode] ?: 0 // 0 is not a valid resource id
            )
        } catch (e: Exception) {
            null
        }
    }

    fun getErrorPositiveButton(context: Context, error: Error) = getErrorPositiveButton(context, error.code)

    fun getErrorNegativeButton(context: Context, error: Error) = getErrorNegativeButton(context, error.code)

    /**
     * Unlike getDisplayError below, this ignores error.message, so an unmapped body shows
     * unknown_error instead of the error's own text.
     */
    fun getErrorText(context: Context, error: Error) = getErrorText(context, errorCode = error.code)

    fun getDisplayError(context: Context, error: Error) = getDisplayError(context, errorCode = error.code, defaultMessage = error.message)

    /**
     * get the display error; this can be used more easily to render the error information directly to the screen
     */
    private fun getDisplayError(context: Context, errorCode: String, defaultMessage: String?): DisplayError {
        // All four parts are resolved up front; which of them came back null selects the
        // DisplayError variant.
        val headerText = getErrorTitleText(context, errorCode = errorCode)
        val bodyText = getErrorMessageText(context, errorCode = errorCode, defaultMessage = defaultMessage)
        val positiveButton = getErrorPositiveButton(context, errorCode = errorCode)
        val negativeButton = getErrorNegativeButton(context, errorCode = errorCode)
        return when {
            // For example, a code with header, body and both buttons mapped gives a
            // DualButtonAlert; if only the negative button is mapped, it falls through to
            // TitleMessageError and the negative label is dropped.
            positiveButton != null && negativeButton != null && headerText != null -> DisplayError.DualButtonAlert(
                errorCode = errorCode,
                title = headerText,
                message = bodyText,
                positiveButton = positiveButton,
                negativeButton = negativeButton
            )
            positiveButton != null && headerText != null -> DisplayError.SingleButtonAlert(
                errorCode = errorCode,
                title = headerText,
                message = bodyText,
                positiveButton = positiveButton
            )
            // MessageError is reached only when the title text failed to resolve.
            headerText != null -> DisplayError.TitleMessageError(errorCode = errorCode, title = headerText, message = bodyText)
            else -> DisplayError.MessageError(errorCode = errorCode, message = bodyText)
        }
    }

    /**
     * get the text for the error; if the title could not be determined, use the default title
     */
    private fun getErrorText(context: Context, errorCode: String): Pair<String, String> {
        // The header falls back to error_header here so the pair never holds null.
        val header = getErrorTitleText(context, errorCode) ?: context.resources.getString(R.string.error_header)
        val text = getErrorMessageText(context, errorCode)
        return Pair(header, text)
    }
}
