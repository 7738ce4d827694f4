/*
 * Tests the phone number change in account settings against a LocalBackend that the app is pointed
 * at. The test signs in through UserRepo's OAuth login flow before it builds the view model from
 * the auth data vault and AccountSettingsUpdateRepo. It then sends two save commands and waits on
 * the effects flow for each outcome. The backend is stopped in a finally block, whatever the
 * result.
 */
package io.mitavik.settings.account

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import backend.LocalBackend
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.repo.user.UserRepo
import io.mitavik.repo.user.utils.createUserAuthDataVault
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.ui.phonenumber.UpdateCommand
import io.mitavik.settings.account.ui.phonenumber.UpdatePhoneNumberViewModel
import io.mitavik.settings.account.ui.phonenumber.UpdateState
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

/** The account settings' phone number change against the services' stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdatePhoneNumberViewModelTest {

    @Test
    fun aWrongPasswordIsRejectedAndTheRightOneSavesTheNumber() {
        val context = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        try {
            backend.pointApp(context)
            // last() waits for the login flow to complete, so the sign-in has finished before the
            // view model and vault are created.
            runBlocking { UserRepo.create(context).credentialOAuthLoginFlow("driver@example.com", "Park2go!").last() }
            val viewModel = UpdatePhoneNumberViewModel(
                SavedStateHandle(), Dispatchers.IO,
                DefaultApiServiceFactory.createUserAuthDataVault(context), AccountSettingsUpdateRepo.initWithContext(context)
            )
            viewModel.dispatchAction(UpdateCommand.SavePhoneNumberUpdate("(555) 123-4567", "wrong"))
            // A wrong password ends in Idle rather than success. The 30-second limit makes a
            // missing effect fail the test instead of hanging it.
            runBlocking { withTimeout(30_000) { viewModel.effects().first { it == UpdateState.Idle } } }

            viewModel.dispatchAction(UpdateCommand.SavePhoneNumberUpdate("(555) 123-4567", "Park2go!"))
            val saved = runBlocking {
                withTimeout(30_000) { viewModel.effects().first { it is UpdateState.PhoneNumberUpdateSucceeded } }
            } as UpdateState.PhoneNumberUpdateSucceeded
            // The number is stored without formatting, so "(555) 123-4567" becomes "5551234567".
            // The login stays the email address.
            assertEquals("5551234567", saved.profile.mobile)
            assertEquals("driver@example.com", saved.oldLogin)
            assertEquals(true, saved.usesEmailLogin)
        } finally {
            backend.stop()
        }
    }
}
