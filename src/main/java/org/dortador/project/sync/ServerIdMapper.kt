package org.dortador.project.sync

/**
 * Conversion d'ids : [kind] 0 = id local → id serveur (UUID natif sinon dérivé, mémorisé pour le chemin inverse),
 * sinon id serveur → id local mémorisé (ou l'id serveur lui-même).
 */
class ServerIdMapper(private val store: RustRemoteStore, private val kind: Int) : (String) -> String {
  /**
   * UUIDs are lowercased. Any other id gets a derived id, which is remembered so kind 1 can map it
   * back. A server id with no stored mapping is returned unchanged.
   */
  override fun invoke(id: String): String = when (kind) {
    0 -> if (ServerIds.isUuid(id)) {
      id.lowercase()
    } else {
      val derived = ServerIds.derive(id)
      store.db.serverIdMapQueries.remember(derived, id)
      derived
    }
    else -> store.db.serverIdMapQueries.lookup(id).executeAsOneOrNull() ?: id
  }
}
