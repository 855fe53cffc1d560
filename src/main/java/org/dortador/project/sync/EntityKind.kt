package org.dortador.project.sync

/**
 * Les tables synchronisées : nom de la table locale (et de Supabase) et libellé affiché. L'ordre
 * de déclaration va des parents aux enfants.
 */
enum class EntityKind(val tableName: String, val displayName: String) {
    UserProfile("user_profile", "Profil"),
    Organization("organization", "Organisations"),
    Category("category", "Catégories"),
    FinanceAccount("finance_account", "Comptes"),
    FinanceCategory("finance_category", "Catégories financières"),
    PomodoroSession("pomodoro_session", "Sessions pomodoro"),
    ExpenseList("expense_list", "Listes de dépenses"),
    FocusSession("focus_session", "Sessions de focus"),
    Objective("objective", "Objectifs"),
    Project("project", "Projets"),
    ProjectStatus("projectStatus", "Statuts de projet"),
    Milestone("milestone", "Jalons"),
    Task("task", "Tâches"),
    FinanceTransaction("finance_transaction", "Transactions"),
    ExpenseListItem("expense_list_item", "Articles de liste"),
    PomodoroItem("pomodoro_item", "Items pomodoro"),
    PomodoroCheck("pomodoro_check", "Cases pomodoro"),
    Notebook("notebook", "Carnets"),
    Note("note", "Notes"),
    Skill("skill", "Compétences"),
    ParcoursStep("parcours_step", "Étapes de parcours"),
    Asset("asset", "Actifs"),
    AssetValuation("asset_valuation", "Valorisations"),
    Flashcard("flashcard", "Cartes mémoire"),
    ObjectiveReflection("objective_reflection", "Réflexions"),
    CravingObservation("craving_observation", "Envies"),
    TimerState("timer_state", "Minuteur"),
    CompetenceFamily("competence_family", "Familles de compétences"),
    Competence("competence", "Compétences du recueil"),
    CompetenceCriterion("competence_criterion", "Critères"),
    PortfolioPiece("portfolio_piece", "Pièces de portfolio"),
    PortfolioPieceCompetence("portfolio_piece_competence", "Liens pièce-compétence"),
    MindMap("mind_map", "Cartes mentales"),
    MindMapNode("mind_map_node", "Nœuds de carte"),
    MindMapNodeNote("mind_map_node_note", "Notes de nœud");

    companion object {
        /** Parents d'abord, pour qu'une ligne arrive après celles qu'elle référence. */
        val pullOrder: List<EntityKind> = entries.toList()

        /** Même ordre à l'envoi : le serveur refuse un enfant dont le parent manque. */
        val pushOrder: List<EntityKind> = entries.toList()
    }
}
