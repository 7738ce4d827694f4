/*
 * Checks Repo.safelyRequestNetworkResult with connectivity read from Robolectric's
 * ConnectivityManager shadow. Online, the request block runs and its value is the success.
 * Offline, the call returns NoNetworkFoundError without running the block.
 */
package io.mitavik.api.shared.repo

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepoConnectivityTest {

    @Test
    fun requestsRunOnlineAndFailFastOffline() {
        val connectivityManager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val repo = object : Repo {
            // Unconfined runs the request in the runBlocking caller, so each call finishes before
            // its assertion.
            override val dispatcher = Dispatchers.Unconfined
            override val connectivityStatus = AndroidConnectivityStatus(connectivityManager)
            override val gson = Gson()
        }
        var calls = 0

        assertEquals("zones", runBlocking { repo.safelyRequestNetworkResult { calls++; "zones" } }.success)

        shadowOf(connectivityManager).setDefaultNetworkActive(false)
        assertEquals(Repo.NoNetworkFoundError, runBlocking { repo.safelyRequestNetworkResult { calls++; "zones" } }.error)
        // Only the online call reached the block; the offline one never ran it.
        assertEquals(1, calls)
    }
}
