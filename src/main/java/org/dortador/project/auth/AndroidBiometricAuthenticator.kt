/*
 * Wraps BiometricPrompt in a suspending call. authenticate suspends on a cancellable continuation,
 * picks a main-thread callback executor, shows a strong-biometric prompt and resumes once with a
 * BiometricResult mapped from the callback. isAvailable asks the same BiometricManager about the
 * same authenticator class, so callers can check before prompting. Cancelling the coroutine
 * cancels the prompt through the callback executor.
 */
package org.dortador.project.auth

import android.os.Build
import android.os.Handler
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.Executor
import kotlin.coroutines.resume

/**
 * Android biometric implementation via [BiometricPrompt], restricted to
 * `BIOMETRIC_STRONG`. Cancellation is exposed via [BiometricResult.Cancelled]
 * when the user dismisses the dialog or presses the negative button.
 *
 * Requires the host Activity to extend `FragmentActivity` (BiometricPrompt
 * binds to a fragment internally).
 */
class AndroidBiometricAuthenticator(
    private val activity: FragmentActivity,
) : BiometricAuthenticator {

    /**
     * Created once per instance from the activity and reused by every isAvailable call.
     */
    private val biometricManager = BiometricManager.from(activity)

    override suspend fun isAvailable(): Boolean {
        val status = biometricManager.canAuthenticate(
            BIOMETRIC_STRONG,
        )
        // Every status other than success, such as no enrolled biometrics, reports false.
        return status == BiometricManager.BIOMETRIC_SUCCESS
    }

    override suspend fun authenticate(subtitle: String): BiometricResult =
        suspendCancellableCoroutine { cont ->
            val executor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ContextCompat.getMainExecutor(activity)
            } else {
                val handler = Handler(activity.mainLooper)
                Executor { command -> handler.post(command) }
            }

            val prompt = BiometricPrompt(
                activity,
                executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(
                        result: BiometricPrompt.AuthenticationResult,
                    ) {
                        // The isActive check stops a second resume if the coroutine was already
                        // cancelled or resumed.
                        if (cont.isActive) cont.resume(BiometricResult.Success)
                    }

                    override fun onAuthenticationError(
                        errorCode: Int,
                        errString: CharSequence,
                    ) {
                        if (!cont.isActive) return
                        // User dismissal and the negative button map to Cancelled. Missing or
                        // unusable hardware and no enrolled biometrics map to NotAvailable. Any
                        // other code keeps the platform message, so a lockout becomes Error
                        // carrying its text.
                        val mapped: BiometricResult = when (errorCode) {
                            BiometricPrompt.ERROR_USER_CANCELED,
                            BiometricPrompt.ERROR_CANCELED,
                            BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                            -> BiometricResult.Cancelled

                            BiometricPrompt.ERROR_NO_BIOMETRICS,
                            BiometricPrompt.ERROR_HW_NOT_PRESENT,
                            BiometricPrompt.ERROR_HW_UNAVAILABLE,
                            -> BiometricResult.NotAvailable

                            else -> BiometricResult.Error(errString.toString())
                        }
                        cont.resume(mapped)
                    }

                    override fun onAuthenticationFailed() {
                        // Single failed attempt: don't resume the
                        // continuation; only terminal errors above do that.
                    }
                },
            )

            // The allowed authenticators match isAvailable's BIOMETRIC_STRONG. Negative button
            // text is required when device credentials are not allowed, and pressing that button
            // reaches onAuthenticationError as ERROR_NEGATIVE_BUTTON.
            val info = BiometricPrompt.PromptInfo.Builder()
                .setTitle("TEDD")
                .setSubtitle(subtitle)
                .setNegativeButtonText("Annuler")
                .setAllowedAuthenticators(BIOMETRIC_STRONG)
                .build()

            prompt.authenticate(info)

            // On cancellation, cancelAuthentication is posted through the same executor, so the
            // prompt is dismissed on the callback thread. The resulting ERROR_CANCELED callback
            // then finds the continuation inactive and returns.
            cont.invokeOnCancellation {
                executor.execute { prompt.cancelAuthentication() }
            }
        }
}
