/*
 * Holds a token with its expiration and account flag, and moves them to and from SharedPreferences
 * under three fixed keys. saveTo writes asynchronously with apply, while remove writes
 * synchronously with commit.
 */
package io.mitavik.api.config

import android.annotation.SuppressLint
import android.content.SharedPreferences
import java.util.Objects

data class AccessToken(
    val token: String,
    val expiration: Long,
    val isMitavikAccount: Boolean,
) {

    companion object {

        /**
         * getFrom, saveTo and remove all share these key strings; renaming one leaves values
         * already stored under the old key unread.
         */
        const val TOKEN_KEY = "TOKEN"
        const val IS_PARK_MOBILE_ACCOUNT_KEY = "IS_PARK_MOBILE_ACCOUNT_KEY"
        const val EXPIRATION_KEY = "EXPIRATION"

        fun getFrom( sharedPreferences: SharedPreferences  ): AccessToken? {
            // Despite the nullable return type, a missing token or an expiration of 0 (also the
            // default when absent) throws NullPointerException instead of returning null, so
            // callers must catch it.
            val token = Objects.requireNonNull<String>(sharedPreferences.getString(TOKEN_KEY, null))
            val expiration = sharedPreferences.getLong(EXPIRATION_KEY, 0)
            if(expiration == 0L) {
                throw NullPointerException()
            }
            // An absent flag reads as false.
            val isMitavikAccount = sharedPreferences.getBoolean(IS_PARK_MOBILE_ACCOUNT_KEY, false)
            return AccessToken(token, expiration, isMitavikAccount)
        }
    }

    @SuppressLint("ApplySharedPref")
    fun remove( sharedPreferences: SharedPreferences ) {
        sharedPreferences.edit().run {
            remove(TOKEN_KEY)
            remove(IS_PARK_MOBILE_ACCOUNT_KEY)
            remove(EXPIRATION_KEY)
            this.commit()
        }
    }

    fun saveTo( sharedPreferences: SharedPreferences ) {
        sharedPreferences.edit().run {
            putString(TOKEN_KEY, token)
            putBoolean(IS_PARK_MOBILE_ACCOUNT_KEY, isMitavikAccount)
            putLong(EXPIRATION_KEY, expiration)
            apply()
        }
    }

}
