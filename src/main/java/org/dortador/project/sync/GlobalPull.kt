package org.dortador.project.sync

/** Résultat agrégé du pull global : lignes distantes par type d'entité et curseur. */
class GlobalPull(val rows: Map<EntityKind, List<RemoteRow>>, val cursor: Long)
