package org.dortador.project.vault

import kotlinx.serialization.Serializable

/** Métadonnées KDF d'un trousseau, persistées en JSON dans `keychain.kdf`. */
@Serializable
data class VaultKdf(
    val iter: Int,
    val salt: String,
    val auto: Boolean = false,
    val alg: String = "pbkdf2-sha256",
)
