/*
 * Derives a stable UUID-shaped string from a local id and checks whether a string has UUID form.
 * derive hashes the UTF-8 bytes with two seeds into 32 hex digits. It lays them out in 8-4-4-4-12
 * groups, replacing one digit with the version '8' and one with a variant character.
 */
package org.dortador.project.sync

object ServerIds {
    fun derive(localId: String): String {
        val bytes = localId.encodeToByteArray()
        val hex = buildString(32) {
            append(hash64(bytes, -3750763034362895579L).toHexWord())
            append(hash64(bytes, 7809847782465536322L).toHexWord())
        }
        // The low two bits of digit 16 pick the variant, so an 'f' (15 and 3 = 3) gives 'b'.
        val variant = "89ab"[hex[16].digitToInt(16) and 0x3]
        return buildString(36) {
            append(hex, 0, 8); append('-')
            append(hex, 8, 12); append('-')
            // Digit 12 is replaced by '8'.
            append('8'); append(hex, 13, 16); append('-')
            append(variant); append(hex, 17, 20); append('-')
            append(hex, 20, 32)
        }
    }

    // FNV-1a over the bytes starting from the given seed, followed by a 64-bit finalizing mix.
    private fun hash64(bytes: ByteArray, seed: Long): Long {
        var hash = seed
        for (b in bytes) {
            hash = (hash xor (b.toLong() and 0xffL)) * 1099511628211L
        }
        hash = (hash xor (hash ushr 33)) * -49064778989728563L
        hash = (hash xor (hash ushr 33)) * -4265267296055464877L
        return hash xor (hash ushr 33)
    }

    /**
     * The unsigned conversion keeps negative hashes free of a minus sign, and padding to 16 digits
     * keeps the slices in derive aligned.
     */
    private fun Long.toHexWord(): String = this.toULong().toString(16).padStart(16, '0')

    fun isUuid(value: String): Boolean = value.matches(uuidPattern)

    private val uuidPattern = Regex(
        "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$",
    )
}
