/*
 * Drives ServerSession against a TeddServerStub holding one account, with the session state kept
 * through PreferencesServerStore in the app preferences. One test covers a refused sign-in, a
 * sign-in with untidy input and a restore at the next start from the stored refresh token. It also
 * covers a role change picked up by refreshRole and a sign-out that revokes tokens on the server.
 * Two ServerSession objects on the same store play two app starts of one device, which shows that
 * the older session is refused once restore and sign-out have run.
 */
package org.dortador.project.server

import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.db.nowMillis
import org.dortador.project.sync.createServerHttpClient
import org.dortador.project.sync.restoreAtStartup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.TeddServerStub

@RunWith(RobolectricTestRunner::class)
class ServerSessionTest {
    /**
     * The stub starts at construction and is stopped after each test; its account's role is
     * changed below through stub.accounts.
     */
    private val stub = TeddServerStub(listOf(Triple("lea@tedd.local", "secret", "user"))).start()
    private val store = PreferencesServerStore(createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication())).preferences)
    private val http = createServerHttpClient()

    /**
     * Each call makes a new session on the same store, as a fresh app start would.
     */
    private fun session() = ServerSession(http, store, "Pixel", "android", now = { nowMillis() })

    @After fun stop() = stub.stop()

    @Test
    fun signInRestoreRoleRefreshAndSignOut() = runBlocking {
        val first = session()
        try {
            // A wrong password must raise ServerException carrying the HTTP status, an error code
            // and the French message shown to the user.
            first.signIn(stub.url, "lea@tedd.local", "wrong")
            fail("wrong password accepted")
        } catch (e: ServerException) {
            assertEquals(401, e.status)
            assertEquals("invalid_credentials", e.code)
            assertEquals("E-mail ou mot de passe incorrect.", e.message)
        }
        assertFalse(first.connected)
        // Spaces around the URL, a trailing slash and mixed case in the e-mail are all accepted,
        // and the e-mail is kept lowercased.
        first.signIn(" ${stub.url}/ ", " Lea@Tedd.local ", "secret")
        assertTrue(first.connected)
        assertEquals("lea@tedd.local", first.email)
        assertFalse(first.isSupra())

        // Next start: the stored refresh token brings the session back, and the role is re-read.
        val again = session()
        // restoreAtStartup reads the stored refresh token, and the restored URL equals stub.url
        // without the slash added above.
        restoreAtStartup(again)
        assertTrue(again.connected)
        assertEquals(stub.url, again.url)
        stub.accounts.single().role = ServerRole.SUPRA
        // refreshRole reads the role again from the server and writes it to the store under
        // KEY_ROLE.
        again.refreshRole()
        assertTrue(again.isSupra())
        assertEquals(ServerRole.SUPRA, store.get(ServerSession.KEY_ROLE))

        again.signOut()
        assertFalse(again.connected)
        // Sign-out removes the refresh token from the store but keeps the e-mail, as the last
        // assertion checks.
        assertNull(store.get(ServerSession.KEY_REFRESH))
        // The sign-out revoked this device's tokens and the restore rotated the first session's
        // refresh token: the first session is refused and drops.
        try {
            first.authed { api, token -> api.me(token) }
            fail("revoked session still answered")
        } catch (e: ServerException) {
            assertEquals(401, e.status)
        }
        assertEquals("lea@tedd.local", store.get(ServerSession.KEY_EMAIL))
    }
}
