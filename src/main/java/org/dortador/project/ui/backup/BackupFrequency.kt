package org.dortador.project.ui.backup

/** How often the automatic backup runs; [key] is the value stored in `backup_frequency`. */
enum class BackupFrequency(val key: String, val label: String) {
    Daily("daily", "Chaque jour"),
    Weekly("weekly", "Chaque semaine"),
    TwiceMonthly("twice_monthly", "Deux fois par mois"),
    Monthly("monthly", "Chaque mois");

    companion object {
        /** The frequency stored under [key]; an unknown key reads as the default. */
        fun of(key: String): BackupFrequency = entries.firstOrNull { it.key == key } ?: TwiceMonthly
    }
}
