/*
 * Tests the login screen's paths: first-start sign-up, password login both with and without a
 * server session, and the biometric mode. start composes each case on a fresh ComposeHarness over
 * the same repositories. It can set Robolectric's biometric shadow beforehand and passes an
 * authenticator only when a device state is given. Success is observed through the unlocked
 * counter that the screen's callback increments. Server-backed tests build a TestServer with the
 * password it accepts, and use closes the server when the test ends.
 */
package org.dortador.project.ui.login

import android.hardware.biometrics.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.compose.runtime.CompositionLocalProvider
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.dortador.project.auth.AndroidBiometricAuthenticator
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.createRepositories
import org.dortador.project.db.repo.LoginResult
import org.dortador.project.server.LocalServerSession
import org.dortador.project.server.ServerSession
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.TeddTheme
import org.dortador.project.ui.TestServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    private val repos: TeddRepositories = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    /**
     * Counts onLoginSuccess calls across every harness in a test, so a second start continues from
     * the first one's count.
     */
    private var unlocked = 0

    private fun start(session: ServerSession? = null, biometricDevice: Boolean? = null): ComposeHarness {
        // The host is a FragmentActivity because the biometric authenticator below is built on
        // one.
        val h = ComposeHarness(FragmentActivity::class.java)
        if (biometricDevice != null) {
            // The shadow is configured before composing, so the screen reads the intended device
            // state on its first check.
            Shadow.extract<ShadowBiometricManager>(h.activity.getSystemService(BiometricManager::class.java)).apply {
                setCanAuthenticate(biometricDevice)
                setAuthenticatorType(BIOMETRIC_STRONG)
            }
        }
        // Null when no device state is given, so those screens get no authenticator.
        val auth = biometricDevice?.let { AndroidBiometricAuthenticator(h.activity as FragmentActivity) }
        h.show {
            CompositionLocalProvider(LocalServerSession provides session) {
                TeddTheme { LoginScreen(repos.accounts, onLoginSuccess = { unlocked++ }, authenticator = auth) }
            }
        }
        return h
    }

    private fun ComposeHarness.logIn(email: String, password: String) {
        // Fields 0 and 1 are the e-mail and password in tree order.
        type(0, email); type(1, password); click("Se connecter")
    }

    @Test
    fun firstStartSignsUpThenPasswordLoginAndWrongPassword() {
        val h = start()
        h.until(what = "signup") { h.has("Crée ton compte") && h.has("Créer mon compte") }
        // The spaces around the e-mail are dropped on sign-up, as the stored address checked below
        // shows. The third field's mismatch shows an error first.
        h.type(0, " lea@exemple.org "); h.type(1, "secret"); h.type(2, "autre")
        h.until { h.has("Les mots de passe ne correspondent pas.") }
        h.type(2, "secret"); h.click("Créer mon compte")
        h.until(what = "signup unlock") { unlocked == 1 }
        assertEquals("lea@exemple.org", runBlocking { repos.accounts.current() }!!.email)

        // A second harness over the same repositories now finds the account, so it shows the login
        // form instead of sign-up.
        val again = start()
        again.until(what = "login form") { again.has("Bon retour") }
        again.logIn("lea@exemple.org", "faux")
        again.until(what = "error") { again.has("Mot de passe incorrect.") }
        // The wrong password left the counter at the sign-up's single unlock.
        assertEquals(1, unlocked)
        again.logIn("lea@exemple.org", "secret")
        again.until(what = "password unlock") { unlocked == 2 }
    }

    @Test
    fun anotherAccountIsCheckedOnTheServerAndAdopted() = TestServer("distant").use { server ->
        runBlocking { repos.accounts.signup("lea@exemple.org", "secret") }
        val h = start(server.session(repos))
        h.until(what = "login form") { h.has("Bon retour") }
        h.logIn("max@exemple.org", "mauvais")
        // A password that neither the local store nor the server accepts is refused with a message
        // naming both.
        h.until(what = "refusal") { h.has("ni sur cet appareil ni sur le serveur") }
        h.logIn("max@exemple.org", "distant")
        h.until(what = "remote unlock") { unlocked == 1 }
        // The account confirmed by the server becomes the current local account.
        assertEquals("max@exemple.org", runBlocking { repos.accounts.current() }!!.email)
    }

    @Test
    fun aWrongPasswordIsRefusedWhileTheServerSessionIsThisAccount() = TestServer("secret").use { server ->
        runBlocking { repos.accounts.signup("lea@exemple.org", "secret") }
        val session = server.session(repos)
        // The session is already signed in as lea before the screen starts.
        runBlocking { session.signIn(server.url, "lea@exemple.org", "secret") }
        val h = start(session)
        h.until(what = "login form") { h.has("Bon retour") }
        h.logIn("lea@exemple.org", "faux")
        h.until(what = "refusal") { h.has("Mot de passe incorrect.") }
        assertEquals(0, unlocked)
        // The repository alone returns WrongPassword for the same input, matching what the screen
        // showed.
        assertEquals(LoginResult.WrongPassword, runBlocking { repos.accounts.loginWithPassword("lea@exemple.org", "faux") })
    }

    @Test
    fun biometricModeOnlyWhenEnrolledAndTheDeviceCan() {
        runBlocking { repos.accounts.signup("lea@exemple.org", "secret") }
        // An enrolled account on a device that can authenticate starts in biometric mode.
        val bio = start(biometricDevice = true)
        bio.until(what = "biometric mode") { bio.has("Touche le capteur pour déverrouiller.") }
        bio.click("Utiliser le mot de passe")
        // Leaving biometric mode offers a way back to the fingerprint.
        bio.until(what = "password form") { bio.has("Revenir à l'empreinte") }

        val none = start(biometricDevice = false)
        // A device that cannot authenticate shows only the password form, with no way back to the
        // fingerprint.
        none.until(what = "password form") { none.has("Connecte-toi avec ton e-mail.") }
        none.until { !none.has("Revenir à l'empreinte") }
    }
}
