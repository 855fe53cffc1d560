package org.dortador.project.sync

/** Type d'un champ du format filaire (voir [SyncRegistry]). */
enum class WireType { Text, Int, Bool, Instant, Date, Json, Uuid }
