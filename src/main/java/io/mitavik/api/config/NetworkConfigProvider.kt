/*
 * Release network configuration that reports isDebug as false. Its values come from the config
 * store, with formatBaseUrl applied to every URL. An instance is built from a Context's package
 * name and a private preference file.
 */
package io.mitavik.api.config

import android.content.Context
import android.content.SharedPreferences
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField
import io.mitavik.utils.utils.SingletonHolder

/**
 * Release config: values come from the config store or literal fallbacks; only the primary URL
 * takes the stored override.
 */
class NetworkConfigProvider(
    override val sourceAppKey: String,
    override val prefs: SharedPreferences
) : AndroidNetworkConfig() {
    /**
     * The setter is private, so only this class can change the flag. It starts false.
     */
    override var isDebug: Boolean = false
        private set

    override val googleAuthKey: String
        get() = ConfigBehavior.getStringValue(StringField.GOOGLE_AUTH_SERVER_CLIENT_ID).let {
            if (it.isBlank()) "YOUR_GOOGLE_AUTH_CLIENT_ID" else it
        }

    override val apiKey: String
        get() = ConfigBehavior.getStringValue(StringField.KEY_BASE_API, "YOUR_API_KEY")

    override val primaryURL: String
        get() = formatBaseUrl(prefs.getString(DebuggableNetworkConfig.PRIMARY_API_URL, null) ?: "https://api.service.example")

    override val phxxURL: String
        get() = formatBaseUrl(ConfigBehavior.getUrlValue(StringField.URL_BASE_API, "https://api1.service.example/coreapi"))

    override val bmwURL: String
        get() = formatBaseUrl(ConfigBehavior.getUrlValue(StringField.URL_BASE_BMW_API, "https://api1.service.example/webapi/api"))

    override val authURL: String
        get() = formatBaseUrl(ConfigBehavior.getUrlValue(StringField.URL_AUTH_API, "https://auth.service.example"))

    companion object :
        SingletonHolder<NetworkConfigProvider, Context>(
            {
                // The factory given to SingletonHolder uses the package name as sourceAppKey and
                // opens the NETWORK_CONFIG preferences in private mode.
                val sourceAppKey = it.packageName
                val prefs = it.getSharedPreferences(NetworkConfigProvider.SHARED_PREF_NAME, Context.MODE_PRIVATE)
                NetworkConfigProvider(sourceAppKey, prefs)
            }
        ) {
        const val SHARED_PREF_NAME = "NETWORK_CONFIG"
    }

}
