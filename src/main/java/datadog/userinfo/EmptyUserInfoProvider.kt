/*
 * Returns a newly built default UserInfo on every read.
 */
package datadog.userinfo

import com.datadog.android.core.model.UserInfo

internal class EmptyUserInfoProvider : UserInfoProvider {
    override val userInfo: UserInfo
        get() = UserInfo()
}
