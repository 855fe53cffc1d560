package org.dortador.project.ui.today

import java.time.LocalDate

/** Jours depuis le 1er janvier 1970 pour une date ISO, et jour de la semaine (lundi = 0). */
object TodayDate {
    fun fromIso(iso: String): Long = LocalDate.parse(iso).toEpochDay()

    // 1970-01-01 was a Thursday, index 3 from Monday.
    fun dowMondayZero(epochDay: Long): Int = Math.floorMod(epochDay + 3, 7L).toInt()
}
