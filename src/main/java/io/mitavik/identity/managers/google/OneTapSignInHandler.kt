package io.mitavik.identity.managers.google

import android.app.Activity
import android.content.Intent
import app.auth.state.AuthState
import app.auth.state.Outcome
import kotlinx.coroutines.flow.Flow

/** Google One Tap sign-in as IdentityFragment and its screens use it. */
interface OneTapSignInHandler {
    /** Credentials picked in the prompt, or the prompt's failure or cancellation. */
    val authState: Flow<AuthState>

    fun getSaveState(): Flow<Outcome?>

    fun requestUserCredentials(activity: Activity)

    suspend fun saveCredentials(activity: Activity, email: String, password: String)

    /** Forgets the credential saved under this user name. */
    suspend fun onUsernameSuggested(username: String)

    suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
