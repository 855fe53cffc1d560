package org.dortador.project.ui.admin

/** The admin screen's tabs; the tab keys are the enum names. */
enum class AdminTab(val label: String) { Accounts("Comptes"), Publications("Publications"), Site("Site") }

/** The form the admin screen opens with. */
enum class AdminOpenForm { None, Publish, Page }
