package datadog.userinfo

import batches.Serializer
import com.datadog.android.core.model.UserInfo

/**
 * A [Serializer] class for [UserInfo] model objects.
 */
internal class UserInfoSerializer : Serializer<UserInfo> {
    /** @inheritDoc */
    override fun serialize(model: UserInfo): String {
        // Produces compact JSON of the kind that UserInfoDeserializer.parse reads back.
        return model.toJson().asJsonObject.toString()
    }
}
