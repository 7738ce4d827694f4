/*
 * Runs OAuthLoginViewModel against a LocalBackend with real identity and user repos. The test
 * submits credentials as an action and takes the first effect. It then reads the stored user and
 * the vehicle repo's vehicles.
 */
package io.mitavik.authflow.login

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import backend.LocalBackend
import io.mitavik.authflow.common.AuthAction
import io.mitavik.authflow.common.OAuthFlowState
import io.mitavik.database.mitavik.MitavikDB
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Password sign-in through the login view model against the services' stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OAuthLoginViewModelTest {

    @Test
    fun passwordSignInStoresTheUserAndTheAccountsVehicles() {
        val context = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        try {
            backend.pointApp(context)
            val viewModel = OAuthLoginViewModel(
                SavedStateHandle(), Dispatchers.IO,
                identityRepo = IdentityRepo.create(context), userRepo = UserRepo.create(context)
            )
            // The email is padded with spaces; the stored email below has none, so the input is
            // trimmed before use.
            viewModel.dispatchAction(AuthAction.CredentialsSubmitted(" driver@example.com ", "Park2go!"))
            val signedIn = runBlocking {
                // Only the first effect is awaited, for up to 30 s; the cast fails the test if
                // that effect is any other state.
                withTimeout(30_000) { viewModel.effects().first() }
            } as OAuthFlowState.TokenExchangeSuccessful

            // All three found flags are true for this account.
            assertEquals(Triple(true, true, true), signedIn.foundVehicleAndBillingInformation)
            val stored = runBlocking(Dispatchers.IO) { MitavikDB.getInstance(context).userDao().findUserById(1001) }
            assertEquals("driver@example.com", stored?.email)
            val vehicles = runBlocking { VehicleInjectorUtils.getVehicleRepo(context).getVehicles() }
            // The vehicles come back in this order, compared by VRN.
            assertEquals(listOf("ABC1234", "XYZ987"), vehicles.map { it.vrn })
        } finally {
            backend.stop()
        }
    }
}
