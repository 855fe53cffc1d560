package org.dortador.project.ui.nav

/**
 * The app's sections, each with its navigation label and icon. [navHome] is the navigation
 * entry highlighted while the section is open: Projects and Skills sit under Objectives, and the
 * others are their own entry.
 */
enum class Section(val label: String, val icon: String) {
    Today("Aujourd'hui", "today"),
    Focus("Focus", "focus"),
    Portfolio("Portfolio", "portfolio"),
    Objectives("Objectifs", "goals"),
    Projects("Projets", "layers"),
    Skills("Compétences", "spark"),
    Notes("Notes", "notes"),
    MindMaps("Cartes mentales", "mindmap"),
    Habits("Habitudes", "habits"),
    Finance("Finances", "finance"),
    Admin("Admin", "globe"),
    Vault("Coffre", "lock"),
    Card("Carte de visite", "idcard"),
    Backup("Sauvegarde", "refresh");

    val navHome: Section
        get() = when (this) {
            Projects, Skills -> Objectives
            else -> this
        }
}
