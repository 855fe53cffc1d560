package org.dortador.project.ui.backup

/** The backup screen's tabs, in sidebar order. */
enum class BackupTab(val label: String, val icon: String) {
    Overview("Vue d'ensemble", "grid"),
    Modules("Modules", "cards"),
    History("Historique", "clock"),
    Sync("Synchronisation", "repeat"),
}
