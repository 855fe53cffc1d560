/*
 * Checks the vault primitives without any UI. A passphrase or a device secret unwraps the key
 * returned by create, and a different secret or an altered KDF descriptor gives null. Sealed
 * entries open only with their key and keep their guessed format. Generated keys decode to 32
 * random bytes.
 */
package org.dortador.project.vault

import android.util.Base64
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VaultTest {

    @Test
    fun passphraseKeychainOpensOnlyWithItsPassphrase() {
        val vault = Vault.create("correct horse")
        assertFalse(Vault.isAuto(vault.kdf))
        // The kdf string is JSON decoded as VaultKdf; a passphrase keychain uses Vault.ITERATIONS.
        assertEquals(Vault.ITERATIONS, kotlinx.serialization.json.Json.decodeFromString(VaultKdf.serializer(), vault.kdf).iter)
        assertEquals(vault.key, Vault.unlock("correct horse", vault.wrappedKey, vault.kdf))
        assertNull(Vault.unlock("wrong horse", vault.wrappedKey, vault.kdf))
        // Adding "alg":"scrypt" before the closing brace of the KDF JSON makes unlock return null,
        // so an unexpected algorithm field is refused.
        assertNull(Vault.unlock("correct horse", vault.wrappedKey, vault.kdf.replace("}", ",\"alg\":\"scrypt\"}")))
    }

    @Test
    fun autoKeychainOpensWithTheDeviceSecretKeptInPreferences() = runBlocking {
        val prefs = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication())).preferences
        prefs.set("vault.device_secret", VaultCipher.newKey())
        val vault = Vault.create(prefs.get("vault.device_secret")!!, auto = true)
        assertTrue(Vault.isAuto(vault.kdf))
        assertEquals(vault.key, Vault.unlock(prefs.get("vault.device_secret")!!, vault.wrappedKey, vault.kdf))
        assertNull(Vault.unlock(VaultCipher.newKey(), vault.wrappedKey, vault.kdf))
    }

    @Test
    fun sealedEntryOpensOnlyWithItsKey() {
        val key = VaultCipher.newKey()
        val pasted = "# Serveur\n- hôte : example.org"
        val entry = VaultEntry("Serveur", "admin", "s3cret", "https://example.org", "", pasted,
            VaultFormat.guess(pasted).key)
        val payload = Vault.sealEntry(key, entry)
        // Sealing the same entry twice gives different payloads, and each one still opens to an
        // equal entry.
        assertNotEquals(Vault.sealEntry(key, entry), payload)
        assertEquals(entry, Vault.openEntry(key, payload))
        assertEquals(VaultFormat.Markdown, VaultFormat.of(Vault.openEntry(key, payload)!!.format))
        assertEquals(VaultFormat.Json, VaultFormat.guess(" {\"a\": 1} "))
        assertEquals(VaultFormat.Text, VaultFormat.guess("mot de passe du wifi"))
        assertNull(Vault.openEntry(VaultCipher.newKey(), payload))
        // A malformed payload gives null rather than throwing.
        assertNull(Vault.openEntry(key, "abc"))
    }

    @Test
    fun generatedKeysAreRandom256Bits() {
        val a = VaultCipher.newKey()
        // 32 bytes decoded from NO_WRAP Base64 is 256 bits.
        assertEquals(32, Base64.decode(a, Base64.NO_WRAP).size)
        assertNotEquals(a, VaultCipher.newKey())
    }
}
