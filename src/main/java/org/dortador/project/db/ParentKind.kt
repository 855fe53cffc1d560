package org.dortador.project.db

/** Parent d'une tâche ou d'une note, stocké en clé courte dans `parent_kind`. */
enum class ParentKind(val raw: String) {
    Milestone("milestone"),
    Project("project"),
    Standalone("standalone"),
    Notebook("notebook"),
    MindMapNode("mind_map_node");

    companion object {
        fun fromRaw(raw: String?): ParentKind? = entries.find { it.raw == raw }
    }
}
