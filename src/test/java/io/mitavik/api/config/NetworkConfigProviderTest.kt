/*
 * Checks how NetworkConfigProvider derives service base URLs from ConfigBehavior overrides, and
 * that its login state lives in the shared preferences each new instance reads.
 */
package io.mitavik.api.config

import android.app.Application
import android.content.Context
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkConfigProviderTest {

    @Test
    fun configStoreUrlsSetTheServiceBasesAndMalformedOnesFallBack() {
        val context = RuntimeEnvironment.getApplication()
        // ConfigBehavior is initialized first so the provider can read its overrides.
        ConfigBehavior.initialize(context.getSharedPreferences("config.behavior", Context.MODE_PRIVATE))
        val config = NetworkConfigProvider(context.packageName, context.getSharedPreferences("NETWORK_CONFIG", Context.MODE_PRIVATE))
        assertEquals("https://api1.service.example/coreapi/", config.phxxURL)

        ConfigBehavior.setStringOverride(StringField.URL_BASE_API, "http://127.0.0.1:8089/coreapi")
        ConfigBehavior.setStringOverride(StringField.URL_AUTH_API, "not a url")
        // A trailing slash is added: ".../coreapi" becomes ".../coreapi/".
        assertEquals("http://127.0.0.1:8089/coreapi/", config.phxxURL)
        // The malformed auth override is ignored and the default auth base is kept.
        assertEquals("https://auth.service.example/", config.authURL)
        assertEquals("https://api.service.example/guestpass/", config.guestPassURL)
    }

    @Test
    fun logoutAfterARestartRemovesTheStoredAccessToken() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NETWORK_CONFIG", Context.MODE_PRIVATE)
        // The token expires one hour (3,600,000 ms) after now.
        NetworkConfigProvider("app", prefs).accessToken = AccessToken("token", System.currentTimeMillis() + 3_600_000, true)

        // After a restart nothing has read the token yet when the user logs out.
        NetworkConfigProvider("app", prefs).logout()
        assertFalse(NetworkConfigProvider("app", prefs).isLoggedIn)
    }
}
