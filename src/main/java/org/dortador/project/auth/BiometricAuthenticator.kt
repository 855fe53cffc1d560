package org.dortador.project.auth

/**
 * App-wide authenticator surface. Two implementations:
 *  - [AndroidBiometricAuthenticator] wraps `androidx.biometric.BiometricPrompt`.
 *  - [NoBiometric] is the fallback without any authenticator.
 */
interface BiometricAuthenticator {
    /**
     * Android returns true only for strong biometrics; NoBiometric always returns false.
     */
    suspend fun isAvailable(): Boolean

    /**
     * Triggers the OS-level authentication prompt. Suspends until the user
     * succeeds, cancels, or hits an error. Failures surface as
     * [BiometricResult].
     */
    suspend fun authenticate(subtitle: String): BiometricResult
}
