package org.dortador.project.sync

/** Représentation générique d'une ligne remote, indépendante du transport. */
data class RemoteRow(
    val id: String,
    val updatedAt: Long,
    val isDeleted: Boolean,
    val deletedAt: Long?,
    val payload: Map<String, Any?>,
    val receivedSeq: Long? = null,
)
