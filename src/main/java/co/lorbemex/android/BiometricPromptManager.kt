/*
 * Builds a biometric prompt tied to a fragment, with its callback run on the main thread, and a
 * prompt configuration with confirmation required and a cancel button, whose title and description
 * come from the verification cache, falling back to string resources when the cached text is null
 * or empty.
 */
package co.lorbemex.android

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class BiometricPromptManager(private val context: Context, fragment: Fragment, callback: BiometricPrompt.AuthenticationCallback) {
    private val executor = ContextCompat.getMainExecutor(context)
    val biometricPrompt = BiometricPrompt(fragment, executor, callback)
    private val verificationInfo = SmartActionsFactory.getFactory(VerificationCache::class.java)
    /**
     * Built once during construction, so verificationInfo must be declared above it; title and
     * description have no backing fields and are read from the cache at this moment.
     */
    val promptInfo = BiometricPrompt.PromptInfo.Builder()
        .setTitle(title)
        .setDescription(description)
        .setNegativeButtonText(context.getString(R.string.ujet_common_cancel))
        .setConfirmationRequired(true)
        .build()

    private val description: String
        get() {
            return if (verificationInfo.description.isNullOrEmpty()) {
                context.getString(R.string.ujet_verification_description)
            } else {
                verificationInfo.description.toString()
            }
        }

    private val title: String
        get() {
            return if (verificationInfo.title.isNullOrEmpty()) {
                context.getString(R.string.ujet_verification_title)
            } else {
                verificationInfo.title.toString()
            }
        }
}
