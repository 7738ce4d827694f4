package datadog.userinfo

import com.datadog.android.core.model.UserInfo

/**
 * Provides reference to the current [UserInfo] instance and allows to set it.
 */
internal interface UserInfoWriter : UserInfoProvider {
    /**
     * A reference to the current [UserInfo] instance.
     */
    override var userInfo: UserInfo
}
