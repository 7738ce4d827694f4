/*
 * Runs a verification step with biometrics, falling back to the device credential screen.
 * startVerification clears the failed-attempt count, then tries the biometric prompt, then the
 * keyguard screen, and otherwise shows a toast. A pass from either path sets verificationPassed
 * and calls sendVerification. sendVerification either broadcasts locally or posts the check to the
 * API and reports failures as session status. resetVerification clears the ongoing smart action,
 * the stored counter and the verifying flag.
 */
package co.lorbemex.android

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.data.LocalRepository

class BiometricVerifier(
    private val context: Context,
    private val localRepository: LocalRepository,
    private val apiManager: UjetApiClient,
    fragment: Fragment
) {
    /**
     * Private preferences file holding only the failed-attempt counter. Every start and reset
     * clears the whole file, so the count covers a single verification run.
     */
    private val preferences =
        context.getSharedPreferences(
            "co.lorbemex.android.verification",
            Context.MODE_PRIVATE
        )
    /**
     * The prompt manager is built lazily on the first biometric attempt, and that same instance is
     * reused afterwards.
     */
    private val authenticator = lazy {
        BiometricPromptManager(context, fragment, BiometricCallback())
    }

    private val verificationManager = BiometricAvailability(context)

    /**
     * Read once at construction, so enrolment changes made later are not seen by this instance.
     */
    val availableType = verificationManager.getAuthType()
    /**
     * The AndroidX result API requires registration before the fragment is created, so this object
     * must be built early in the fragment's lifecycle; the credential screen's result arrives in
     * onKeyguardResult.
     */
    private val keyguardLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onKeyguardResult(result)
        }

    @TargetApi(23)
    private inner class BiometricCallback :
        BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(
            errorCode: Int,
            errString: CharSequence
        ) {

            // A user cancel, or a tap on the negative button, reports cancellation and clears all
            // verification state.
            if (errorCode == BiometricPrompt.ERROR_USER_CANCELED ||
                errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
            ) {
                Logger.warning("Biometrics canceled")
                cancelVerification()
                resetVerification()
            } else if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                Logger.warning(errString.toString())
                if (verificationManager.isKeyguardAvailable()) {
                    keyguardLauncher.launch(
                        verificationManager.createDeviceCredentialIntent()!!
                    )
                } else {
                    Toast.makeText(context, errString.toString(), Toast.LENGTH_LONG)
                        .show()
                }
            } else if (errorCode != BiometricPrompt.ERROR_CANCELED) {
                // Any other end of the prompt (lockout for good, timeout, no hardware) cancels
                // and resets; ERROR_CANCELED, sent when the app leaves the foreground, keeps it.
                Logger.warning(errString.toString())
                cancelVerification()
                resetVerification()
            }
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            incrementFailedCount()
            // The counter was cleared at start, so the first failed attempt (count 1) keeps the
            // prompt open. The second failure (count 2) hands over to the device credential
            // screen.
            if (failedCount > 1) {
                if (verificationManager.isKeyguardAvailable()) {
                    keyguardLauncher.launch(
                        verificationManager.createDeviceCredentialIntent()!!
                    )
                } else {
                    Logger.warning("Failed biometric verification")
                }
            }
        }

        override fun onAuthenticationSucceeded(
            result: BiometricPrompt.AuthenticationResult
        ) {
            // Once this is set, later startVerification calls skip the prompt.
            verificationPassed = true
            Logger.info("Biometric verification successful")
            sendVerification()
        }
    }

    /**
     * Read from preferences on each access, so it reflects increments and clears immediately.
     */
    val failedCount: Int
        get() = preferences.getInt("failed_count", 0)

    private fun incrementFailedCount() {
        preferences.edit()
            .putInt("failed_count", failedCount + 1)
            .apply()
    }

    private var verifying = false
    val isVerifying: Boolean get() = verifying

    private var verificationPassed = false

    fun cancelVerification() {
        // During an agent-requested smart action, the cancel is sent to the session as a status;
        // otherwise the pending smart action is cancelled through SmartActionApi.
        if (localRepository.isOngoingSmartActionAgentRequest) {
            SmartActionApi.sendInSessionStatus(
                apiManager,
                localRepository,
                "verification",
                "canceled"
            )
        } else {
            SmartActionApi.cancelSmartAction("verification")
        }
    }

    fun sendVerification() {
        Logger.debug("Sending biometrics verification")
        val communication = localRepository.ongoingCommunication
        // With no ongoing communication, the result goes out as a local broadcast to in-app
        // receivers, and the state is then reset.
        if (communication == null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent("co.lorbemex.broadcast.smart_action.verify")
            )
            resetVerification()
        } else {
            val id = localRepository.ongoingSmartActionId
            // Any id of 0 or below is sent as no id; for example, id 0 gives
            // SmartActionRequest(null).
            val smartAction =
                if (id > 0) SmartActionRequest(id) else SmartActionRequest(null)

            apiManager.verifyCode(
                communication.sessionKey,
                communication.id,
                smartAction,
                object : ApiCallback<VerificationResponse> {
                    override fun onFailure(
                        httpRequest: HttpRequest,
                        throwable: Throwable
                    ) {
                        Logger.warning(throwable, "Verify failed")
                        SmartActionApi.sendInSessionStatus(
                            apiManager,
                            localRepository,
                            "verification",
                            "failed"
                        )
                        resetVerification()
                    }

                    override fun onResponse(
                        httpRequest: HttpRequest,
                        response: HttpResponse<VerificationResponse>
                    ) {
                        val statusCode = response.statusCode
                        // Only 200 counts as verified; any other status is reported to the session
                        // as failed. Both outcomes reset the state afterwards.
                        if (statusCode == 200) {
                            Logger.info("Verified")
                        } else {
                            Logger.warning("Verify failed with code : %d", statusCode)
                            SmartActionApi.sendInSessionStatus(
                                apiManager,
                                localRepository,
                                "verification",
                                "failed"
                            )
                        }
                        resetVerification()
                    }
                }
            )
        }
    }

    fun startVerification() {
        // resetVerification does not clear verificationPassed, so after one pass, every later call
        // here only clears the ongoing smart action.
        if (verificationPassed) {
            localRepository.clearOngoingSmartAction()
            return
        }
        Logger.debug("Start biometrics")
        verifying = true
        // Clearing first makes failedCount 0 for the new run before the method is chosen.
        preferences.edit().clear().apply()
        if (availableType === VerificationType.BIOMETRICS && failedCount < 1) {
            authenticator
                .value.biometricPrompt
                .authenticate(authenticator.value.promptInfo)
        } else if (verificationManager.isKeyguardAvailable()) {
            keyguardLauncher.launch(
                verificationManager.createDeviceCredentialIntent()!!
            )
        } else {
            Toast.makeText(
                context,
                R.string.ujet_verification_no_verification_method_android,
                Toast.LENGTH_LONG
            ).show()
            Logger.warning("No identification method available")
        }
    }

    fun resetVerification() {
        localRepository.clearOngoingSmartAction()
        preferences.edit().clear().apply()
        verifying = false
    }

    private fun onKeyguardResult(result: ActivityResult) {
        // RESULT_OK from the credential screen counts as a pass. Any other result, such as backing
        // out, cancels the verification and resets it.
        if (result.resultCode == Activity.RESULT_OK) {
            Logger.debug("onKeyguardResult")
            verificationPassed = true
            sendVerification()
        } else {
            Logger.warning("Failed keyguard identification")
            cancelVerification()
            resetVerification()
        }
    }
}
