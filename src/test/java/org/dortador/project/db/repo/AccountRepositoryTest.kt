package org.dortador.project.db.repo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.dortador.project.auth.PasswordHasher
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountRepositoryTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db

    @Test
    fun signupLoginAndAdoptOfTheSingleLocalAccount() = runBlocking {
        val accounts = repos.accounts
        assertEquals(LoginResult.NoSuchAccount, accounts.loginWithBiometric())
        assertEquals(SignupResult.Success, accounts.signup("lea@tedd.fr", "secret"))
        assertEquals(SignupResult.AlreadyHasAccount, accounts.signup("autre@tedd.fr", "x"))
        assertEquals(LoginResult.WrongPassword, accounts.loginWithPassword("lea@tedd.fr", "Secret"))
        assertEquals(LoginResult.NoSuchAccount, accounts.loginWithPassword("autre@tedd.fr", "secret"))
        assertTrue(accounts.loginWithPassword("lea@tedd.fr", "secret") is LoginResult.Success)
        assertTrue(accounts.loginWithBiometric() is LoginResult.Success)

        // adopt puts new credentials on the same account.
        val id = accounts.current()!!.id
        assertEquals(id, accounts.adopt("lea@pro.fr", "neuf")!!.id)
        assertEquals(LoginResult.NoSuchAccount, accounts.loginWithPassword("lea@tedd.fr", "secret"))
        assertTrue(accounts.loginWithPassword("lea@pro.fr", "neuf") is LoginResult.Success)
    }

    @Test
    fun biometricLoginNeedsEnrolmentThatAPasswordLoginGives() = runBlocking {
        val accounts = repos.accounts
        val salt = PasswordHasher.randomSalt()
        db.accountQueries.insert("acc_1", "lea@tedd.fr", PasswordHasher.hash("pw", salt), salt, 0, 1)
        assertEquals(LoginResult.BiometricNotEnrolled, accounts.loginWithBiometric())
        assertTrue(accounts.loginWithPassword("lea@tedd.fr", "pw") is LoginResult.Success)
        assertTrue(accounts.loginWithBiometric() is LoginResult.Success)
    }

    @Test
    fun preferencesAndUserProfile() = runBlocking {
        val preferences = repos.preferences
        val userProfile = repos.userProfile
        preferences.set("hide_balance", "true")
        preferences.set("sync_last_at", "42")
        preferences.set("hide_balance", "false")
        preferences.delete("sync_last_at")
        assertEquals(mapOf("hide_balance" to "false"), preferences.loadAll())
        assertNull(preferences.get("sync_last_at"))

        assertNull(userProfile.get())
        userProfile.ensureExists()
        userProfile.ensureExists()
        assertEquals(1, db.userProfileQueries.selectDirty().executeAsList().size)
        val fresh = userProfile.get()!!
        assertEquals(listOf<Any>("fr", "XOF", 25L), listOf(fresh.language, fresh.finance_default_currency, fresh.pomodoro_focus_min))

        val seen = async(Dispatchers.IO) { userProfile.observe().first { it?.fullname == "Léa" } }
        userProfile.update("Léa", "lea@tedd.fr", "", "", "en", "Dark", "month", "EUR", 50, 10, 20, 1, 0, 1, 0)
        val row = withTimeout(10_000) { seen.await() }!!
        assertEquals(listOf<Any>("en", "Dark", "EUR", 50L, 0L), listOf(row.language, row.theme_mode, row.finance_default_currency, row.pomodoro_focus_min, row.notify_deadlines))
    }
}
