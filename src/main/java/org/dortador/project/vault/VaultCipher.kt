/*
 * Supplies the PBKDF2-SHA256 and AES-256-GCM primitives that Vault builds on. Every key, salt and
 * sealed value is passed as NO_WRAP Base64 text. seal puts a fresh IV ahead of the ciphertext and
 * tag, and open reads that same layout back, so the two must stay in step.
 */
package org.dortador.project.vault

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * 本地保险库的加解密原语(无业务语义):PBKDF2-SHA256 + AES-256-GCM(JCE)。
 */
object VaultCipher {
    private val random = SecureRandom()

    /** 当前平台是否支持本地保险库。 */
    val isAvailable: Boolean = true

    /** 以 salt 与迭代数由 passphrase 派生 256 位密钥(Base64)。 */
    fun deriveKey(passphrase: String, salt: String, iterations: Int): String {
        val spec = PBEKeySpec(passphrase.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), iterations, 256)
        try {
            // The 256-bit output is 32 bytes, which encodes to 44 Base64 characters and is a valid
            // AES-256 key for seal and open.
            val encoded = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
            return Base64.encodeToString(encoded, Base64.NO_WRAP)
        } finally {
            // Runs even when the factory throws, clearing the spec's char copy of the passphrase.
            spec.clearPassword()
        }
    }

    fun randomSalt(): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    fun newKey(): String {
        val bytes = ByteArray(32)
        random.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /** 用 key 解密 `iv(12)‖ct(+tag16)` 的 Base64;失败/格式坏返 null。 */
    fun open(key: String, sealed: String): String? = runCatching {
        val packed = Base64.decode(sealed, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"),
            GCMParameterSpec(128, packed, 0, 12),
        )
        // The bytes after the 12-byte IV are the ciphertext plus a 16-byte tag, so 5 plaintext
        // bytes arrive as 33. A failed tag check, or input shorter than 12 bytes, throws and
        // becomes null.
        String(cipher.doFinal(packed, 12, packed.size - 12), Charsets.UTF_8)
    }.getOrNull()

    /** 用 key 加密明文,返回 Base64(iv 前置)。 */
    fun seal(key: String, plaintext: String): String {
        // GCM must never reuse an IV under the same key, so each call draws a new one.
        val iv = ByteArray(12)
        random.nextBytes(iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"),
            GCMParameterSpec(128, iv),
        )
        val ciphertext = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
        // Prepending the IV gives exactly the layout that open expects.
        return Base64.encodeToString(iv + ciphertext, Base64.NO_WRAP)
    }
}
