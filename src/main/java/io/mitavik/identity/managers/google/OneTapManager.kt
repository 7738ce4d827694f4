package io.mitavik.identity.managers.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.auth.state.AuthState
import app.auth.state.Outcome
import io.mitavik.identity.IdentityType
import java.util.EnumSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Stand-in for Google One Tap sign-in (a sign-in service, not on the class path): no Google
 * account and no saved credentials exist, so the prompt fails at once and a save is declined.
 * The screens then go on with what the user types.
 */
class OneTapManager(
    private val context: Context,
    private val identityTypes: EnumSet<IdentityType>,
    private val googleAuthKey: String,
) : OneTapSignInHandler {
    override val authState = MutableStateFlow<AuthState>(AuthState.Initial)
    private val saveState = MutableStateFlow<Outcome?>(null)

    override fun getSaveState(): Flow<Outcome?> = saveState

    override fun requestUserCredentials(activity: Activity) {
        authState.value = AuthState.Failed
    }

    override suspend fun saveCredentials(activity: Activity, email: String, password: String) {
        saveState.value = Outcome.Declined
    }

    override suspend fun onUsernameSuggested(username: String) {}

    override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
