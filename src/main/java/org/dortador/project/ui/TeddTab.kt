package org.dortador.project.ui

// ─── Tab ──────────────────────────────────────────────────────────────────────

data class TeddTab(
    val id: String,
    val label: String,
    val icon: String? = null,
    val count: Int? = null,
)
