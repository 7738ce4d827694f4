/*
 * Numbers the SDK's error kinds 1 to 3 and maps raw codes back to them.
 */
package co.lorbemex.android

/**
 * Error codes handed to the host's UjetErrorListener and UjetErrorCallback.
 */
enum class UjetErrorCode(private val errorCode: Int) {
    NETWORK_ERROR(1),
    AUTHENTICATION_ERROR(2),
    AUTHENTICATION_JWT_ERROR(3);

    fun getErrorCode(): Int = errorCode

    companion object {
        @JvmStatic
        fun hasErrorCode(errorCode: Int): Boolean = values().any { it.errorCode == errorCode }

        /**
         * An unmapped code gets a readable fallback: 7 gives "UNKNOWN_ERROR(7)", while 2 gives
         * "AUTHENTICATION_ERROR".
         */
        @JvmStatic
        fun getErrorString(errorCode: Int): String =
            values().firstOrNull { it.errorCode == errorCode }?.name ?: "UNKNOWN_ERROR($errorCode)"
    }
}
