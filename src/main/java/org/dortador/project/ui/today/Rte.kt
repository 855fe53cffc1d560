package org.dortador.project.ui.today

import org.dortador.project.ui.nav.Section

/** Destinations de la grille Aujourd'hui, chacune ouvrant sa section. */
enum class Rte(val section: Section) {
    Today(Section.Today),
    Focus(Section.Focus),
    StartEffort(Section.Focus),
    Finance(Section.Finance),
    Staircase(Section.Focus),
    Cravings(Section.Habits),
}
