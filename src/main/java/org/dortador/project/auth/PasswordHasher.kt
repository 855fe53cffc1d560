/*
 * Derives and checks password hashes with PBKDF2. randomSalt makes a Base64 salt, hash stretches
 * the password with that salt, and verify re-hashes and compares the result with a stored value.
 * The salt must therefore be stored with each hash.
 */
package org.dortador.project.auth

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * PBKDF2-SHA256, 100000 iterations, 256-bit keys. Stored hashes must be
 * compatible with verify().
 */
object PasswordHasher {
    private val secureRandom = SecureRandom()

    /** PBKDF2WithHmacSHA256 key factory, resolved lazily once. */
    private val secretKeyFactory: SecretKeyFactory by lazy {
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
    }

    fun randomSalt(): String {
        // 16 random bytes encode to a 24-character Base64 string without line breaks.
        val bytes = ByteArray(16)
        secureRandom.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    fun hash(password: String, salt: String): String {
        val saltBytes = Base64.decode(salt, Base64.NO_WRAP)
        val chars = password.toCharArray()
        // The salt must be Base64 as produced by randomSalt. 100000 iterations and a 256-bit
        // output give a 32-byte key, which is 44 Base64 characters.
        val spec = PBEKeySpec(chars, saltBytes, 100_000, 256)
        val hash = secretKeyFactory.generateSecret(spec).encoded
        spec.clearPassword()
        return Base64.encodeToString(hash, Base64.NO_WRAP)
    }

    fun verify(password: String, salt: String, expectedHash: String): Boolean {
        val actual = hash(password, salt)
        // Compares the bytes of the two Base64 strings with MessageDigest.isEqual, whose running
        // time does not depend on where the first mismatch lies.
        return MessageDigest.isEqual(actual.toByteArray(), expectedHash.toByteArray())
    }
}
