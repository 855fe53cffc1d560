package org.dortador.project.vault

import kotlinx.serialization.Serializable

/** Contenu clair d'une entrée du coffre, scellé en JSON dans `keychain_item.payload`. */
@Serializable
data class VaultEntry(
    val title: String = "",
    val username: String = "",
    val secret: String = "",
    val url: String = "",
    val notes: String = "",
    val content: String = "",
    val format: String = "",
)
