package io.mitavik.repo.user.shared.utils

/**
 * Where the signed-in user's credentials and id are kept between launches.
 */
interface AuthDataVault {
    var username: String
    var password: String

    fun setUsernameAndPassword(userName: String, password: String)

    fun setUserId(userId: Int)

    fun getUserId(): Int
}
