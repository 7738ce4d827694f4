/*
 * Runs EmailVerificationViewModel for a user signed in against a LocalBackend. The view model is
 * built on the shared UserRepo and network config and sends the code by itself. The test waits on
 * its UI state flow for the sent and invalid-code results.
 */
package io.mitavik.emailverification

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import backend.LocalBackend
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.emailverification.models.EmailVerificationResultType
import io.mitavik.emailverification.screen.EmailVerificationAction
import io.mitavik.emailverification.screen.EmailVerificationViewModel
import io.mitavik.emailverification.screen.EmailVerificationViewState
import io.mitavik.repo.user.UserRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Email verification of a signed-in user against the services' stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmailVerificationViewModelTest {

    @Test
    fun theCodeIsSentAndAWrongCodeIsShownAsInvalid() {
        val context = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        try {
            backend.pointApp(context)
            val userRepo = UserRepo.create(context)
            // last() collects the whole login flow, so the user is signed in before the view model
            // is built.
            runBlocking { userRepo.credentialOAuthLoginFlow("driver@example.com", "Park2go!").last() }
            val viewModel = EmailVerificationViewModel(
                EmailVerificationViewState.initialState(), userRepo,
                DefaultApiServiceFactory.getNetworkConfigProvider(context),
                handle = SavedStateHandle(), dispatcher = Dispatchers.IO, actionDispatcher = Dispatchers.IO
            )
            val state = viewModel.getUiState()
            // No action is submitted first: creating the view model is enough to reach EmailSent.
            runBlocking { withTimeout(30_000) { state.first { it.status.type == EmailVerificationResultType.EmailSent } } }

            // "000000" is the wrong code this test submits.
            viewModel.submitAction(EmailVerificationAction.SubmitVerificationCode("000000"))
            val rejected = runBlocking {
                withTimeout(30_000) { state.first { it.status.type == EmailVerificationResultType.InvalidCode } }
            }
            // The rejection carries the error code EV-104, and the loading flag is off again.
            assertEquals("EV-104", rejected.status.code.code)
            assertEquals(false, rejected.isLoading)
        } finally {
            backend.stop()
        }
    }
}
