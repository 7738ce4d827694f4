/*
 * Makes Biometrics another name for BiometricVerifier, the same type rather than a subclass.
 */
package co.lorbemex.android

typealias Biometrics = BiometricVerifier
