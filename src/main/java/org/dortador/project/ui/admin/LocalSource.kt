package org.dortador.project.ui.admin

/**
 * Holds one local document: its kind, server id, title and markdown body.
 */
data class LocalSource(val kind: String, val serverId: String, val title: String, val markdown: String)
