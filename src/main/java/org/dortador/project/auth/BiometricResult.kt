/*
 * Outcomes of a biometric prompt: success, user cancel, error with message, or biometrics
 * unavailable.
 */
package org.dortador.project.auth

sealed interface BiometricResult {
    data object Success : BiometricResult
    data object Cancelled : BiometricResult
    data class Error(val message: String) : BiometricResult
    data object NotAvailable : BiometricResult
}
