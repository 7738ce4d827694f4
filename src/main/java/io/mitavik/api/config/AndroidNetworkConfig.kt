package io.mitavik.api.config

import android.content.Context
import android.content.SharedPreferences

/**
 * The parts the release and debug configs share: the guest pass service, which sits under the
 * primary host and takes the same API key, and the base URL form Retrofit needs.
 */
abstract class AndroidNetworkConfig : NetworkConfig() {

    override val guestPassURL: String
        get() = formatBaseUrl("${primaryURL.trimEnd('/')}$GUEST_PASS_PATH")

    override val guestPassApiKey: String
        get() = apiKey

    /**
     * Retrofit only takes a base URL that ends in a slash.
     */
    protected fun formatBaseUrl(url: String): String = if (url.endsWith("/")) url else "$url/"

    /**
     * The file the configs read their tokens and overrides from.
     */
    protected fun getDebugNetworkSharedPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(NetworkConfigProvider.SHARED_PREF_NAME, Context.MODE_PRIVATE)

    private companion object {
        const val GUEST_PASS_PATH = "/guestpass"
    }
}
