/*
 * Keeps the latest UserInfo in memory and also passes each assigned value to the ItemSink. Reads
 * return the in-memory value, which starts as a default UserInfo.
 */
package datadog.userinfo

import batches.ItemSink
import com.datadog.android.core.model.UserInfo

internal class PersistedUserInfoProvider(
    private val dataWriter: ItemSink<UserInfo>
) : UserInfoWriter {
    private var _userInfo = UserInfo()

    private fun storeUserInfo(userInfo: UserInfo) {
        _userInfo = userInfo
        dataWriter.accept(userInfo)
    }

    override var userInfo: UserInfo
        get() = _userInfo
        set(value) {
            storeUserInfo(value)
        }
}
