/*
 * Base network configuration that declares the hosts, keys and preference store each subclass
 * supplies, and holds the signed-in tokens. Each token has a private in-memory copy that is loaded
 * from prefs when first read and written back to prefs when set, so later reads skip the store.
 * logout removes the stored tokens and then resets the in-memory copies.
 */
package io.mitavik.api.config

import android.content.SharedPreferences
import io.mitavik.utils.extensions.isNotNullOrBlank

abstract class NetworkConfig {
    companion object {
        const val PREFERENCES_TOKEN = "AUTH_TOKEN"
        const val REFRESH_TOKEN_KEY = "REFRESH_TOKEN"
        const val REDACTED_TOKEN_CHUNK_SIZE = 3
        const val MINIMUM_TOKEN_LENGTH = 6
    }

    abstract val isDebug: Boolean
    abstract val apiKey: String
    abstract val guestPassApiKey: String
    abstract val sourceAppKey: String
    abstract val prefs: SharedPreferences
    abstract val primaryURL: String
    abstract val phxxURL: String
    abstract val authURL: String
    abstract val bmwURL: String
    abstract val guestPassURL: String
    abstract val googleAuthKey: String

    private var _pmAuthToken: String = ""
    private var _refreshToken: String = ""
    private var _accessToken: AccessToken? = null

    var accessToken: AccessToken?
        get() {
            // Only a successfully read token is cached. If reading throws, null is returned
            // without caching, so the next read tries prefs again.
            if(_accessToken != null) return _accessToken
            val result = try {
                AccessToken.getFrom(prefs).also { _accessToken = it }
            } catch (exception: Exception) {
                null
            }
            return result
        }
        set(value) {
            // A non-null value is saved. Null removes only the token already held in memory. The
            // cache is replaced in either case.
            value?.saveTo(prefs) ?: _accessToken?.remove(prefs)
            _accessToken = value
        }

    /**
     * Prefers the access token's token and falls back to pmAuthToken, which is an empty string
     * rather than null when nothing is stored.
     */
    val anyAuthToken: String?
        get() = accessToken?.token ?: pmAuthToken

    var pmAuthToken: String
        get() {
            // Reloads from prefs whenever the cache is blank, so while no token is stored every
            // read goes back to the preference store.
            if (_pmAuthToken.isNullOrBlank()) {
                _pmAuthToken = prefs.getString(PREFERENCES_TOKEN, "") ?: ""
            }

            return _pmAuthToken
        }
        set(value) {
            // A blank value removes the key instead of storing it. apply() writes asynchronously,
            // while the cache changes immediately.
            if (value.isNullOrBlank()) {
                prefs.edit().remove(PREFERENCES_TOKEN).apply()
            } else {
                prefs.edit().putString(PREFERENCES_TOKEN, value).apply()
            }
            _pmAuthToken = value
        }

    var refreshToken: String
        get() {
            if (_refreshToken.isBlank()) {
                _refreshToken = prefs.getString(REFRESH_TOKEN_KEY, "") ?: ""
            }

            return _refreshToken
        }
        set(value) {
            if (value.isBlank()) {
                prefs.edit().remove(REFRESH_TOKEN_KEY).apply()
            } else {
                prefs.edit().putString(REFRESH_TOKEN_KEY, value).apply()
            }
            _refreshToken = value
        }

    val isLoggedIn: Boolean
        get() = pmAuthToken.isNotNullOrBlank() || accessToken != null

    /**
     * Uses commit() so the caller learns whether the removal was saved. The pm and refresh caches
     * are cleared after the commit whatever its result.
     */
    fun logout(): Boolean {
        accessToken?.remove(prefs)
        _accessToken = null
        prefs.edit().apply {
            remove(PREFERENCES_TOKEN)
            remove(REFRESH_TOKEN_KEY)
        }.also {
            val result = it.commit()
            _pmAuthToken = ""
            _refreshToken = ""
            return result
        }
    }
}
