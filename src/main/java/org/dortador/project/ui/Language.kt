package org.dortador.project.ui

/** App language, stored in the user profile by [code]. */
enum class Language(val code: String) { French("fr"), English("en") }
