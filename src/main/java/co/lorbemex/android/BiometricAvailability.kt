/*
 * Reports which user verification the device offers. It checks weak biometrics through
 * BiometricManager first, then device credential confirmation through KeyguardManager, and
 * otherwise reports none. The application context is kept so the instance holds no Activity.
 */
package co.lorbemex.android

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import androidx.biometric.BiometricManager

/**
 * @suppress
 */
class BiometricAvailability(context: Context) {
    private var context: Context = context.applicationContext

    /**
     * Logs the detected biometric type, then returns true only when BIOMETRIC_WEAK reports
     * BIOMETRIC_SUCCESS. Missing hardware or no enrolled biometrics gives false.
     */
    fun isBiometricAvailable(): Boolean {
        Logger.debug(
            "Available biometric type is: %s",
            BiometricType.biometricName(
                BiometricTypeDetector.getBiometricType(context)
            )
        )

        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * Uses the same precedence as getAuthType and is true when either biometrics or keyguard is
     * available.
     */
    fun isAuthAvailable(): Boolean {
        val authType =
            if (isBiometricAvailable()) {
                VerificationType.BIOMETRICS
            } else if (isKeyguardAvailable()) {
                VerificationType.KEYGUARD
            } else VerificationType.NONE
        return authType !== VerificationType.NONE
    }

    fun getAuthType(): VerificationType {
        return if (isBiometricAvailable()) {
            VerificationType.BIOMETRICS
        } else if (isKeyguardAvailable()) {
            VerificationType.KEYGUARD
        } else VerificationType.NONE
    }

    /**
     * A null intent, returned when no secure lock screen is set or the service is absent, means
     * keyguard verification is unavailable.
     */
    fun isKeyguardAvailable(): Boolean {
        return createDeviceCredentialIntent() != null
    }

    fun createDeviceCredentialIntent(): Intent? {
        var keyguardManager: KeyguardManager?
        keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        return keyguardManager?.createConfirmDeviceCredentialIntent(null, null)
    }
}
