package io.mitavik.identity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.auth.state.Outcome
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.identity.managers.google.OneTapManager
import io.mitavik.identity.managers.google.OneTapSignInHandler
import io.mitavik.ui.fragment.BaseFragment
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Fragment that provides google signin autocomplete for user authentication */

abstract class IdentityFragment : BaseFragment() {
    /** OneTapManager used for google autocompleting setup */
    lateinit var googleIdentityManager: OneTapSignInHandler

    /** Type of identity stores to search for saved credentials */
    /** Credentials picked in the prompt, set by the screens that fill their fields from them */
    open var smartLockEmail: String? = null
    open var smartLockPassword: String? = null

    open val identityType: EnumSet<IdentityType> = EnumSet.of(IdentityType.GOOGLE, IdentityType.CREDENTIAL_STORE)

    /** Handles results from the google signin activity */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        this.lifecycleScope.launch { googleIdentityManager.onActivityResult(requestCode, resultCode, data) }
    }

    /** Handles the creation of the fragment */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val networkProvider = DefaultApiServiceFactory.getNetworkConfigProvider(requireContext())
        // Any use of googleIdentityManager before onCreate throws, because the property is
        // lateinit.
        googleIdentityManager =
            OneTapManager(
                requireContext(),
                identityType,
                networkProvider.googleAuthKey,
            )
    }

    /** Prompts the user for credentials if google autocomplete is required */
    fun requestPasswordPrompt() {
        // Deferred until the lifecycle reaches at least CREATED.
        this.lifecycleScope.launchWhenCreated { googleIdentityManager.requestUserCredentials(requireActivity()) }
    }

    /** Saves the login credentials for later sign in */
    suspend fun saveUserCredentials(
        email: String,
        password: String,
        onCompleteListener: () -> Unit,
    ) {
        // Started before the save call so its outcome is observed. Collection ends at the first
        // Confirmed or Declined outcome, so onCompleteListener runs once per call.
        this.lifecycleScope.launch {
            googleIdentityManager.getSaveState().first { it is Outcome.Confirmed || it is Outcome.Declined }
            lifecycleScope.launch(Dispatchers.Main) { onCompleteListener() }
        }
        // The caller suspends until saveCredentials returns.
        withContext(Dispatchers.IO) {
            googleIdentityManager.saveCredentials(requireActivity(), email, password)
        }
    }

    /**
     * Saves the login credentials for later sign in, unless stored credentials exist and match them,
     * in which case only the completion callback is run
     */
    suspend fun saveUserCredentialsIfModified(
        email: String,
        password: String,
        sharedPrefEmail: String?,
        sharedPrefPassword: String?,
        onComplete: () -> Unit,
    ) {
        // A missing stored email or password counts as nothing stored.
        if (sharedPrefEmail == null || sharedPrefPassword == null) {
            this.saveUserCredentials(email, password, onComplete)
        } else if ((sharedPrefEmail != email) || (sharedPrefPassword != password)) {
            // Stored credentials differ from the entered ones, so they are saved and the callback
            // waits for the save outcome.
            this.saveUserCredentials(email, password, onComplete)
        } else {
            // Stored credentials match, so nothing is saved and only the callback runs.
            onComplete()
        }
    }
}
