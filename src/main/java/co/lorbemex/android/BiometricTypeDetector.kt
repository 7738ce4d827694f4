/*
 * Maps the device's API level and declared hardware features to one of four private integer codes
 * for its biometric type. Below API 23 the result is always fingerprint-disabled. From API 29,
 * face, iris and then fingerprint are checked in that order, so a device with several reports the
 * first match.
 */
package co.lorbemex.android

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object BiometricTypeDetector {

    private const val FINGERPRINT_ENABLED = 1
    private const val FACE = 2
    private const val IRIS = 3
    private const val FINGERPRINT_DISABLED = 4

    fun getBiometricType(context: Context): Int {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            FINGERPRINT_DISABLED
        } else {
            val pm: PackageManager = context.packageManager
            // The face and iris feature flags exist only from API 29, so older devices get only
            // the fingerprint check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (pm.hasSystemFeature(PackageManager.FEATURE_FACE)) {
                    FACE
                } else if (pm.hasSystemFeature(PackageManager.FEATURE_IRIS)) {
                    IRIS
                } else if (pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                    FINGERPRINT_ENABLED
                } else {
                    FINGERPRINT_DISABLED
                }
            } else if (pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                FINGERPRINT_ENABLED
            } else {
                FINGERPRINT_DISABLED
            }
        }
    }
}
