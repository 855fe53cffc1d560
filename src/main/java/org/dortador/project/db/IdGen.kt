package org.dortador.project.db

import java.time.LocalDate
import java.util.UUID

/** Identifiant local : préfixe du type de ligne, puis un UUID aléatoire (`t_3f2a…`). */
fun newId(prefix: String): String = "${prefix}_${UUID.randomUUID()}"

/** La date du jour (fuseau de l'appareil) en `YYYY-MM-DD`, relue à chaque accès. */
val TODAY_ISO: String get() = LocalDate.now().toString()

/** Date civile (année, mois 1..12, jour) d'un ordinal de jours (1970-01-01 = 0). */
fun civilFromDays(days: Int): Triple<Int, Int, Int> {
    // Inverse of TeddDates.daysFromCivil: eras of 400 years starting on 0000-03-01.
    val z = days + 719468
    val era = (if (z >= 0) z else z - 146096) / 146097
    val doe = z - era * 146097
    val yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365
    val doy = doe - (365 * yoe + yoe / 4 - yoe / 100)
    val mp = (5 * doy + 2) / 153
    val day = doy - (153 * mp + 2) / 5 + 1
    val month = if (mp < 10) mp + 3 else mp - 9
    val year = yoe + era * 400 + if (month <= 2) 1 else 0
    return Triple(year, month, day)
}
