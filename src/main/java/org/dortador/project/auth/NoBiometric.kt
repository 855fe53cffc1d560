package org.dortador.project.auth

/** Authenticator that never has biometrics available. */
class NoBiometric : BiometricAuthenticator {
    override suspend fun isAvailable(): Boolean = false
    /**
     * Returns NotAvailable at once without prompting, consistent with isAvailable().
     */
    override suspend fun authenticate(subtitle: String): BiometricResult =
        BiometricResult.NotAvailable
}
