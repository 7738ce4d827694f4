/*
 * Checks where SplashViewModel routes on its first non-Idle state, depending on the auth token
 * stored in a NetworkConfigProvider. Each call builds a fresh view model over the same private
 * shared-preferences file, sets the token, starts loading and blocks for that state.
 */
package com.mitavik.android.features.splash

import android.app.Application
import android.content.Context
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashViewModelTest {

    private fun splashStateFor(pmAuthToken: String): SplashState {
        // Both calls use the same "splash-test" file, and the token is overwritten each time
        // before the view model is built.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("splash-test", Context.MODE_PRIVATE)
        val networkConfig = NetworkConfigProvider("app", prefs).apply { this.pmAuthToken = pmAuthToken }
        // Coroutines started on the Unconfined dispatcher run in the calling thread until their
        // first suspension.
        val viewModel = SplashViewModel(networkConfig, ConfigBehavior, DefaultApiServiceFactory, Dispatchers.Unconfined)
        viewModel.startLoading()
        // runBlocking keeps the test thread here until a state other than Idle is emitted.
        return runBlocking { viewModel.splashStateFlow().first { it !is SplashState.Idle } }
    }

    @Test
    fun legacyTokenGoesToLegacyLoginElseToStartupRouting() {
        // The two token values are checked in turn on separately built view models.
        assertEquals(SplashState.Navigate(legacyLogin = true), splashStateFor("legacy-token"))
        assertEquals(SplashState.Navigate(legacyLogin = false), splashStateFor(""))
    }
}
