/*
 * Writer that discards every assignment and returns a newly built default UserInfo on each read.
 */
package datadog.userinfo

import com.datadog.android.core.model.UserInfo

internal class NoOpUserInfoWriter : UserInfoWriter {
    override var userInfo: UserInfo
        get() = UserInfo()
        @Suppress("UnusedPrivateMember")
        set(value) {
        }
}
