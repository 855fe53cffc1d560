/*
 * Protects a random data key with a passphrase. create derives a key-encryption key by PBKDF2 and
 * seals the data key with it. unlock re-derives that key from the stored KDF JSON and recovers the
 * data key. sealEntry and openEntry then take the data key to encrypt and decrypt VaultEntry JSON,
 * so create or unlock must run first.
 */
package org.dortador.project.vault

import kotlinx.serialization.json.Json

/**
 * 本地保险库高层服务(用户口令 → PBKDF2 派生 AEAD 密钥,密钥包裹,各实体加解密)。
 * 加解密原语见 [VaultCipher]。
 */
object Vault {
    /** PBKDF2 默认迭代数。 */
    const val ITERATIONS = 600_000

    /**
     * Unknown fields in KDF metadata or entry JSON are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** 读 KDF 元数据中的 auto 标志;无法解析时视为 false。 */
    fun isAuto(kdf: String): Boolean =
        runCatching { json.decodeFromString(VaultKdf.serializer(), kdf) }.getOrNull()?.auto == true

    /** 新建。iterations 默认 [ITERATIONS];auto 标志随 KDF 元数据持久化。 */
    fun create(passphrase: String, iterations: Int = ITERATIONS, auto: Boolean = false): NewVault {
        val salt = VaultCipher.randomSalt()
        val meta = VaultKdf(iter = iterations, salt = salt, auto = auto)
        val key = VaultCipher.newKey()
        // Derivation uses the same salt and iteration count that go into the stored metadata,
        // which lets unlock reproduce this key.
        val wrapped = VaultCipher.seal(VaultCipher.deriveKey(passphrase, meta.salt, meta.iter), key)
        return NewVault(wrapped, json.encodeToString(VaultKdf.serializer(), meta), key)
    }

    /** 解锁:口令正确返回内存密钥(纯内存),否则(含 KDF 无法解析或算法不符)null。 */
    fun unlock(passphrase: String, wrappedKey: String, kdf: String): String? {
        val meta = runCatching { json.decodeFromString(VaultKdf.serializer(), kdf) }.getOrNull() ?: return null
        // Any other algorithm name returns null before the slow derivation runs.
        if (meta.alg != "pbkdf2-sha256") return null
        val kek = VaultCipher.deriveKey(passphrase, meta.salt, meta.iter)
        // A wrong passphrase gives a key that fails GCM verification, which open turns into null.
        return VaultCipher.open(kek, wrappedKey)
    }

    fun openEntry(key: String, payload: String): VaultEntry? {
        val clear = VaultCipher.open(key, payload) ?: return null
        // Returns null both when decryption fails and when the clear text is not valid VaultEntry
        // JSON.
        return runCatching { json.decodeFromString(VaultEntry.serializer(), clear) }.getOrNull()
    }

    fun sealEntry(key: String, entry: VaultEntry): String =
        VaultCipher.seal(key, json.encodeToString(VaultEntry.serializer(), entry))
}
