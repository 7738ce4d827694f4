package co.lorbemex.android

/**
 * How the end user can verify themselves on this device: biometrics, the device credential, or not at all.
 */
enum class VerificationType {
    BIOMETRICS,
    KEYGUARD,
    NONE
}
