package org.dortador.project.db.repo

import com.valriza.db.Account
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dortador.project.auth.PasswordHasher
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

/**
 * The app is single-account, and login, signup, and password hashing all happen locally. The
 * password hash + salt are stored on the accounts row.
 */
class AccountRepository(private val database: TeddDatabase) {

    /** Returns true if an account already exists. Signup is single-account by design. */
    suspend fun hasAccount(): Boolean = withContext(Dispatchers.IO) {
        database.accountQueries.count().executeAsOne() > 0
    }

    suspend fun current(): Account? = withContext(Dispatchers.IO) {
        database.accountQueries.getCurrent().executeAsOneOrNull()
    }

    suspend fun signup(email: String, password: String): SignupResult = withContext(Dispatchers.IO) {
        if (database.accountQueries.count().executeAsOne() > 0) return@withContext SignupResult.AlreadyHasAccount

        val salt = PasswordHasher.randomSalt()
        val hash = PasswordHasher.hash(password, salt)
        val id = newId("acc")
        val now = nowMillis()
        database.accountQueries.insert(
            id = id,
            email = email,
            password_hash = hash,
            salt = salt,
            biometric_enrolled = 1L,   // signup enrolls biometrics by default
            created_at = now,
        )
        database.accountQueries.updateLastLogin(last_login_at = now, id = id)
        SignupResult.Success
    }

    /**
     * Sets [email] and [password] as the single account's credentials, creating the account if none
     * exists yet, then records the login and returns the account stored under [email].
     */
    suspend fun adopt(email: String, password: String): Account? = withContext(Dispatchers.IO) {
        val salt = PasswordHasher.randomSalt()
        val hash = PasswordHasher.hash(password, salt)
        val now = nowMillis()

        val current = database.accountQueries.getCurrent().executeAsOneOrNull()
        if (current != null) {
            database.accountQueries.updateCredentials(email = email, password_hash = hash, salt = salt, id = current.id)
            database.accountQueries.updateLastLogin(last_login_at = now, id = current.id)
        } else {
            database.accountQueries.insert(
                id = newId("acc"),
                email = email,
                password_hash = hash,
                salt = salt,
                biometric_enrolled = 1L,
                created_at = now,
            )
        }

        database.accountQueries.selectByEmail(email).executeAsOneOrNull()?.also {
            database.accountQueries.updateLastLogin(last_login_at = now, id = it.id)
        }
    }

    suspend fun loginWithBiometric(): LoginResult = withContext(Dispatchers.IO) {
        val account = database.accountQueries.getCurrent().executeAsOneOrNull()
            ?: return@withContext LoginResult.NoSuchAccount
        if (account.biometric_enrolled == 0L) return@withContext LoginResult.BiometricNotEnrolled
        database.accountQueries.updateLastLogin(last_login_at = nowMillis(), id = account.id)
        LoginResult.Success(account)
    }

    suspend fun loginWithPassword(email: String, password: String): LoginResult = withContext(Dispatchers.IO) {
        val account = database.accountQueries.selectByEmail(email).executeAsOneOrNull()
            ?: return@withContext LoginResult.NoSuchAccount
        if (!PasswordHasher.verify(password, account.salt, account.password_hash)) {
            return@withContext LoginResult.WrongPassword
        }
        database.accountQueries.updateLastLogin(last_login_at = nowMillis(), id = account.id)
        // A successful password login enrolls biometrics for next time, the way signup does by default.
        if (account.biometric_enrolled == 0L) {
            database.accountQueries.markBiometricEnrolled(account.id)
        }
        LoginResult.Success(account)
    }
}
