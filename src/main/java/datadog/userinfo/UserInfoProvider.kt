package datadog.userinfo

import com.datadog.android.core.model.UserInfo

/**
 * Provides reference to the current [UserInfo] instance.
 */
internal interface UserInfoProvider {
    /**
     * The current [UserInfo] instance.
     */
    val userInfo: UserInfo
}
