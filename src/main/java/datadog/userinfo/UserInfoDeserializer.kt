/*
 * Parses a JSON string into UserInfo for the batches Parser contract and returns null instead of
 * throwing when the text cannot be read.
 */
package datadog.userinfo

import batches.Parser
import com.datadog.android.core.model.UserInfo
import com.google.gson.JsonParseException
import logging.InternalLogger
import java.util.Locale

internal class UserInfoDeserializer(
    private val logger: InternalLogger
) : Parser<UserInfo?> {

    override fun parse(model: String): UserInfo? {
        var userInfo: UserInfo? = null
        try {
            // JsonParseException and IllegalStateException from fromJson are both logged with the
            // raw input and swallowed. Any other exception propagates to the caller.
            userInfo = UserInfo.fromJson(model)
        } catch (jsonException: JsonParseException) {
            logger.error(
                String.format(
                    Locale.US,
                    ERROR_INVALID_SERIALIZED_USER_INFO,
                    model
                ),
                jsonException
            )
        } catch (exception: IllegalStateException) {
            logger.error(
                String.format(
                    Locale.US,
                    ERROR_INVALID_SERIALIZED_USER_INFO,
                    model
                ),
                exception
            )
        }
        // This is null when either exception was caught.
        return userInfo
    }

    companion object {
        /**
         * The %s is replaced by the rejected input, formatted with Locale.US.
         */
        const val ERROR_INVALID_SERIALIZED_USER_INFO =
            ("Error while trying to deserialize the serialized UserInfo:" +
                    " %s")
    }
}
