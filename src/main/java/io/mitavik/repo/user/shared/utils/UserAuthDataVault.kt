/*
 * Keeps login credentials and the user id in shared preferences. Username and password pass
 * through KeyStoreUtil, encrypted on write and decrypted on read, while the user id is stored as a
 * plain int.
 */
package io.mitavik.repo.user.shared.utils

import android.content.Context
import android.content.SharedPreferences
import security.KeyStoreUtil

class UserAuthDataVault(
    context: Context,
    private val sharedPreferences: SharedPreferences
) : AuthDataVault {

    private val keyStoreUtil: KeyStoreUtil = KeyStoreUtil(context)

    /**
     * Goes through the property setters, so both values are encrypted before they are stored.
     */
    override fun setUsernameAndPassword(userName: String, password: String) {
        this.username = userName
        this.password = password
    }

    override fun setUserId(userId: Int) {
        // commit writes synchronously, unlike the apply used for the credentials, so the id is
        // stored before this returns.
        sharedPreferences.edit()
            .putInt(USER_ID, userId)
            .commit()
    }

    override fun getUserId(): Int {
        // Gives 0 when no id has been stored.
        return sharedPreferences
            .getInt(USER_ID, 0)
    }

    override var password: String
        get() = sharedPreferences
            .getString(PASSWORD, "")
            .let { keyStoreUtil.decrypt(it) }
        set(value) {
            sharedPreferences.edit()
                .putString(PASSWORD, keyStoreUtil.encrypt(value))
                .apply()
        }

    override var username: String
        get() = sharedPreferences
            .getString(USER_NAME, "")
            .takeIf {
                // An absent or empty stored username gives an empty string without calling
                // decrypt.
                !it.isNullOrEmpty()
            }
            ?.let { keyStoreUtil.decrypt(it) } ?: ""
        set(value) {
            sharedPreferences.edit()
                .putString(USER_NAME, keyStoreUtil.encrypt(value))
                .apply()
        }

    companion object {
        private const val PASSWORD: String = "PASSWORD"
        private const val USER_ID: String = "USER_ID"
        private const val USER_NAME: String = "USER_NAME"
    }
}
