package org.dortador.project.ui

/** Theme choice stored by name in the user profile. */
enum class ThemeMode { Light, Dark, System }
