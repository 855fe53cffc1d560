/*
 * Holds the state of a login and signup screen for Compose and runs its actions. LoginModel keeps
 * every field in Compose state. init reads the stored account to choose signup or login and
 * password or biometric mode. submit runs a signup or a password login, and after a local miss it
 * falls back to the optional remoteLogin check followed by adopt. triggerBiometric runs the
 * authenticator and then the biometric login. rememberLoginModel builds the model with the
 * composition's scope and a server-backed check, then runs init, which must finish before
 * canSubmit can be true.
 */
package org.dortador.project.ui.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.dortador.project.auth.BiometricAuthenticator
import org.dortador.project.auth.BiometricResult
import org.dortador.project.db.repo.AccountRepository
import org.dortador.project.db.repo.LoginResult
import org.dortador.project.db.repo.SignupResult
import org.dortador.project.server.LocalServerSession

/**
 * Every write to a state field triggers recomposition. Actions launch in the given scope, so
 * cancelling that scope stops a running submit or scan.
 */
class LoginModel(
    private val accounts: AccountRepository,
    private val authenticator: BiometricAuthenticator?,
    private val scope: CoroutineScope,
    private val onLoginSuccess: () -> Unit,
    /** Called after a failed local login with the trimmed email and the password.
     *  Returns true when the login was verified and the account should be
     *  adopted locally. */
    private val remoteLogin: (suspend (email: String, password: String) -> Boolean)? = null,
) {
    var flow by mutableStateOf(LoginFlow.Login)
    var mode by mutableStateOf(LoginMode.Password)
    var biometricAvailable by mutableStateOf(false)
    /**
     * Stays false until init completes, which keeps canSubmit false and makes submit a no-op
     * before then.
     */
    var initialized by mutableStateOf(false)

    var email by mutableStateOf("")
    var password by mutableStateOf("")
    var passwordConfirm by mutableStateOf("")
    var showPwd by mutableStateOf(false)

    var errorMessage by mutableStateOf<String?>(null)
    var scanState by mutableStateOf(LoginScanState.Idle)
    var busy by mutableStateOf(false)

    val isSignup: Boolean get() = flow == LoginFlow.Signup
    /**
     * An empty password never counts as matching, even when the confirmation is also empty.
     */
    val passwordsMatch: Boolean get() = password.isNotEmpty() && password == passwordConfirm
    /**
     * Example: in signup with email "a@b", password "x" and confirmation "", passwordsMatch is
     * false, so this is false.
     */
    val canSubmit: Boolean
        get() = initialized &&
            !busy &&
            email.isNotBlank() &&
            password.isNotEmpty() &&
            (!isSignup || passwordsMatch)

    val showBiometric: Boolean
        get() = flow == LoginFlow.Login && mode == LoginMode.Biometric && biometricAvailable

    /**
     * With no stored account, the model goes to Signup. Otherwise it prefills the email and
     * enables biometrics only when biometric_enrolled is 1 and an authenticator exists and reports
     * it is available; a null authenticator gives false.
     */
    suspend fun init() {
        val current = accounts.current()
        if (current == null) {
            flow = LoginFlow.Signup
            biometricAvailable = false
            initialized = true
            return
        }
        flow = LoginFlow.Login
        email = current.email
        biometricAvailable = current.biometric_enrolled == 1L && (authenticator?.isAvailable() ?: false)
        mode = if (biometricAvailable) LoginMode.Biometric else LoginMode.Password
        initialized = true
    }

    /**
     * Each edit clears the error, so a stale message disappears as soon as the user types.
     */
    fun editEmail(v: String) {
        email = v
        errorMessage = null
    }

    fun editPassword(v: String) {
        password = v
        errorMessage = null
    }

    fun editPasswordConfirm(v: String) {
        passwordConfirm = v
        errorMessage = null
    }

    /**
     * Resets scanState to Idle, which triggerBiometric requires before it will start another scan
     * after a Failed one.
     */
    fun usePassword() {
        mode = LoginMode.Password
        scanState = LoginScanState.Idle
        errorMessage = null
    }

    fun useBiometric() {
        mode = LoginMode.Biometric
        errorMessage = null
    }

    /**
     * busy is set before launching, so a second tap arrives before the coroutine runs and is
     * ignored. The finally block clears busy even if a repository call throws.
     */
    fun submit() {
        if (busy || !canSubmit) return
        errorMessage = null
        busy = true
        scope.launch {
            try {
                if (isSignup) {
                    // The email is trimmed but the password is sent exactly as typed.
                    when (accounts.signup(email.trim(), password)) {
                        SignupResult.Success -> onLoginSuccess()
                        SignupResult.AlreadyHasAccount -> {
                            errorMessage = "Un compte existe déjà sur cet appareil."
                        }
                    }
                } else {
                    when (val result = accounts.loginWithPassword(email.trim(), password)) {
                        is LoginResult.Success -> onLoginSuccess()
                        // The && short-circuits, so adopt runs only when remoteLogin exists and
                        // returns true. The error text prefers WrongPassword; otherwise it depends
                        // on whether a remote check was configured.
                        LoginResult.NoSuchAccount,
                        LoginResult.WrongPassword -> {
                            // Local miss: verify with remoteLogin, then adopt the account locally.
                            val adopted = remoteLogin?.invoke(email.trim(), password) == true &&
                                accounts.adopt(email.trim(), password) != null
                            if (adopted) onLoginSuccess()
                            else errorMessage = if (result == LoginResult.WrongPassword) "Mot de passe incorrect."
                                else if (remoteLogin == null) "Aucun compte avec cet email."
                                else "Aucun compte avec cet email, ni sur cet appareil ni sur le serveur."
                        }
                        // Ends with no error message; only busy is reset.
                        LoginResult.BiometricNotEnrolled -> {
                            // nothing to do
                        }
                    }
                }
            } finally {
                busy = false
            }
        }
    }

    /**
     * Returns silently without an authenticator. The Idle check stops a second scan from starting
     * while one is Scanning or after Success or Failed.
     */
    fun triggerBiometric() {
        val auth = authenticator ?: return
        if (scanState != LoginScanState.Idle) return
        errorMessage = null
        scanState = LoginScanState.Scanning
        scope.launch {
            when (auth.authenticate("Déverrouille dortaDor")) {
                BiometricResult.Success -> {
                    when (accounts.loginWithBiometric()) {
                        is LoginResult.Success -> {
                            scanState = LoginScanState.Success
                            // Keeps the Success state visible for 700 ms before handing control to
                            // the callback.
                            delay(700)
                            onLoginSuccess()
                        }
                        else -> {
                            scanState = LoginScanState.Failed
                            errorMessage = "Compte introuvable."
                        }
                    }
                }
                // A cancelled prompt returns to Idle without showing an error.
                BiometricResult.Cancelled -> scanState = LoginScanState.Idle
                // Disables biometrics and switches to Password mode, so showBiometric becomes
                // false.
                BiometricResult.NotAvailable -> {
                    scanState = LoginScanState.Idle
                    errorMessage = "Biométrie indisponible sur cet appareil."
                    biometricAvailable = false
                    mode = LoginMode.Password
                }
                is BiometricResult.Error -> {
                    // Leaves scanState at Failed, so another scan needs usePassword first.
                    scanState = LoginScanState.Failed
                    errorMessage = "Échec : essaie le mot de passe."
                }
            }
        }
    }
}

/**
 * Remembers a [LoginModel] for the current composition, wiring it to the
 * composition's coroutine scope and, when a server session is available, to a
 * server-backed login check. The model is initialised once it enters composition.
 */
@Composable
internal fun rememberLoginModel(
    accounts: AccountRepository,
    authenticator: BiometricAuthenticator?,
    onLoginSuccess: () -> Unit,
): LoginModel {
    // Cancelled when this call leaves composition, which stops any running submit or scan.
    val scope = rememberCoroutineScope()
    // Server-backed login check; null when there is no server session.
    val session = LocalServerSession.current
    // Keyed on session, so a new session yields a new lambda, and with it a new model.
    val remoteLogin: (suspend (String, String) -> Boolean)? =
        remember(session) {
            session?.let { live ->
                {
                        email: String,
                        password: String,
                        ->
                    // Signed in with this account, another one or none, the server checks the
                    // password: the login succeeds only if this sign-in does.
                    runCatching { live.signIn(live.url, email, password) }.isSuccess
                }
            }
        }
    // onLoginSuccess is not a key, so the callback captured at creation stays in use until
    // accounts, authenticator or session changes.
    val model =
        remember(accounts, authenticator, session) {
            LoginModel(accounts, authenticator, scope, onLoginSuccess, remoteLogin)
        }
    // Runs init again whenever a new model is created.
    LaunchedEffect(model) { model.init() }
    return model
}
