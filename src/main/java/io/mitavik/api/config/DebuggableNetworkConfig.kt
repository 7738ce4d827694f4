/*
 * Debug network configuration in which values saved in preferences override each API host and key.
 * When a saved value is null or blank, the getter falls back to the config store or to a literal
 * default. Each URL getter resolves its string and then passes it through formatBaseUrl.
 * setEnvironment writes a whole environment's hosts and keys at once, taking them from the
 * selector options for the chosen NetworkEnvironment.
 */
package io.mitavik.api.config

import android.content.Context
import android.content.SharedPreferences
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField

abstract class DebuggableNetworkConfig : AndroidNetworkConfig() {

    companion object {
        /**
         * The stored preference keys are the string values, not the constant names.
         * NetworkConfigProvider also reads PRIMARY_API_URL, so changing a value leaves already
         * saved settings unread.
         */
        const val PRIMARY_API_URL = "MODERN_API_URL"
        const val PRIMARY_API_KEY_SET = "MODERN_API_KEY"
        const val PHXX_API_URL = "DEBUG_API_URL"
        const val BMW_API_URL = "BMW_API_URL"
        const val AUTH_API_URL = "AUTH_API_URL"
        const val GOOGLE_AUTH_API_KEY = "GOOGLE_AUTH_API_KEY"
        const val PHXX_PATH = "/coreapi"
        const val BMW_PATH = "/webapi/api"
    }

    override val isDebug: Boolean
        get() = true

    // Values stored in the debug preferences take precedence; blank ones fall back to the config store.
    override val apiKey: String
        get() = prefs.getString(PRIMARY_API_KEY_SET, "").let {
            // Here the config store is given its own default, so blank preferences resolve to the
            // store value or YOUR_API_KEY.
            if (it.isNullOrBlank()) ConfigBehavior.getStringValue(StringField.KEY_BASE_API, "YOUR_API_KEY") else it
        }

    override val googleAuthKey: String
        get() = prefs.getString(GOOGLE_AUTH_API_KEY, "").let { stored ->
            if (stored.isNullOrBlank()) {
                // Unlike apiKey, the config store is called without a default, so a blank result
                // is replaced here with the placeholder client id.
                ConfigBehavior.getStringValue(StringField.GOOGLE_AUTH_SERVER_CLIENT_ID).let {
                    if (it.isBlank()) "YOUR_GOOGLE_AUTH_CLIENT_ID" else it
                }
            } else {
                stored
            }
        }

    override val authURL: String
        get() {
            val returnUrl = prefs.getString(AUTH_API_URL, "").let {
                if (it.isNullOrBlank()) ConfigBehavior.getUrlValue(StringField.URL_AUTH_API, "https://auth.service.example") else it
            }
            return formatBaseUrl(returnUrl)
        }

    override val phxxURL: String
        get() {
            val returnUrl = prefs.getString(PHXX_API_URL, "").let {
                if (it.isNullOrBlank()) ConfigBehavior.getUrlValue(StringField.URL_BASE_API, "https://api1.service.example$PHXX_PATH") else it
            }
            return formatBaseUrl(returnUrl)
        }

    override val bmwURL: String
        get() {
            val returnUrl = prefs.getString(BMW_API_URL, "").let {
                if (it.isNullOrBlank()) ConfigBehavior.getUrlValue(StringField.URL_BASE_BMW_API, "https://api1.service.example$BMW_PATH") else it
            }
            return formatBaseUrl(returnUrl)
        }

    override val primaryURL: String
        get() {
            val returnUrl = prefs.getString(PRIMARY_API_URL, "").let {
                // The primary URL has no config store lookup: a missing or blank preference goes
                // straight to the literal host.
                if (it.isNullOrBlank()) "https://api.service.example" else it
            }
            return formatBaseUrl(returnUrl)
        }

    fun setEnvironment(context: Context, env: NetworkEnvironment) {
        val prefs = getDebugNetworkSharedPrefs(context)
        val options = APIHostURLAndKeySelectorOptions.selectOptionsByNetworkEnvironment(env)
        val authOptions = AuthHostURLandOAuthTokenSelectorOptions.selectOptionsByNetworkEnvironment(env)
        updatePrimaryURLandKey(prefs, options.hostUrl, options.key)
        updatePhxxURL(prefs, "${options.hostUrl}${PHXX_PATH}")
        updateBMWURL(prefs, "${options.hostUrl}${BMW_PATH}")
        updateAuthURLandKey(prefs, authOptions.hostUrl, authOptions.key)
    }

    /**
     * commit() writes synchronously and returns whether the write succeeded. The return inside
     * apply leaves the function with that result.
     */
    private fun updatePrimaryURLandKey(prefs: SharedPreferences, url: String, key: String): Boolean {
        prefs.edit().apply {
            putString(PRIMARY_API_URL, url)
            putString(PRIMARY_API_KEY_SET, key)
            return commit()
        }
    }

    private fun updatePhxxURL(prefs: SharedPreferences, url: String): Boolean {
        prefs.edit().apply {
            putString(PHXX_API_URL, url)
            return commit()
        }
    }

    private fun updateBMWURL(prefs: SharedPreferences, url: String): Boolean {
        prefs.edit().apply {
            putString(BMW_API_URL, url)
            return commit()
        }
    }

    private fun updateAuthURLandKey(prefs: SharedPreferences, url: String, key: String): Boolean {
        prefs.edit().apply {
            putString(AUTH_API_URL, url)
            putString(GOOGLE_AUTH_API_KEY, key)
            return commit()
        }
    }
}
