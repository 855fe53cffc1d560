package org.dortador.project.ui.focus

/** Onglets de l'écran Focus ; les noms servent d'identifiants aux TeddTabs. */
enum class FocusTab { Today, History, Review }
