/*
 * Holds, for each synchronized table name, the ordered list of columns sent on the wire. Each
 * column carries a name, a WireType and a flag that optional() sets to true and that req(), or a
 * literal false, leaves false. The whole map is built once, when the object is first accessed, and
 * is read-only after that. mapOf iterates tables in the order they are written here, and each list
 * keeps its columns in written order. None of the lists contains a user_id column. To add a
 * column, append a WireField to the right table with the matching type and flag.
 */
package org.dortador.project.sync

/**
 * Registre des tables synchronisées : leurs colonnes côté wire (sans `user_id`).
 * Les colonnes nullables sont marquées optionnelles.
 */
object SyncRegistry {

    /** Colonnes wire de chaque table (sans user_id). */
    val fields: Map<String, List<WireField>> = mapOf(
        "user_profile" to listOf(
            WireField("fullname", WireType.Text, false), WireField("email", WireType.Text, false),
            WireField("avatar_url", WireType.Text, false), WireField("bio", WireType.Text, false),
            WireField("language", WireType.Text, false), WireField("theme_mode", WireType.Text, false),
            WireField("finance_default_period", WireType.Text, false), WireField("finance_default_currency", WireType.Text, false),
            WireField("pomodoro_focus_min", WireType.Int, false), WireField("pomodoro_short_break_min", WireType.Int, false),
            WireField("pomodoro_long_break_min", WireType.Int, false),
            WireField("notify_habits", WireType.Bool, false), WireField("notify_deadlines", WireType.Bool, false),
            WireField("notify_pomodoro_end", WireType.Bool, false), WireField("notify_budget_alerts", WireType.Bool, false),
            WireField("created_at", WireType.Instant, false),
        ),
        "organization" to listOf(
            WireField("name", WireType.Text, false), optional("description", WireType.Text),
            WireField("color", WireType.Text, false), WireField("icon", WireType.Text, false),
            WireField("position", WireType.Text, false), WireField("created_at", WireType.Instant, false),
        ),
        "category" to listOf(
            WireField("name", WireType.Text, false), WireField("color", WireType.Text, false),
            WireField("icon", WireType.Text, false), WireField("position", WireType.Text, false),
            WireField("created_at", WireType.Instant, false),
        ),
        "finance_account" to listOf(
            WireField("name", WireType.Text, false), WireField("type", WireType.Text, false),
            WireField("currency", WireType.Text, false), WireField("opening_balance", WireType.Int, false),
            WireField("icon", WireType.Text, false), WireField("color", WireType.Text, false),
            optional("bank", WireType.Text), optional("last4", WireType.Text),
            optional("low_threshold", WireType.Int), optional("high_threshold", WireType.Int),
            WireField("position", WireType.Text, false), WireField("created_at", WireType.Instant, false),
        ),
        "finance_category" to listOf(
            WireField("name", WireType.Text, false), WireField("type", WireType.Text, false),
            WireField("icon", WireType.Text, false), WireField("color", WireType.Text, false),
            WireField("is_default", WireType.Bool, false), WireField("position", WireType.Text, false),
            WireField("created_at", WireType.Instant, false),
        ),
        "pomodoro_session" to listOf(
            WireField("date_start", WireType.Date, false), optional("date_end", WireType.Date),
            WireField("status", WireType.Text, false), WireField("timer_minutes", WireType.Int, false),
            WireField("started_at", WireType.Instant, false), optional("ended_at", WireType.Instant),
            WireField("created_at", WireType.Instant, false),
        ),
        "expense_list" to listOf(
            WireField("name", WireType.Text, false), optional("description", WireType.Text),
            WireField("status", WireType.Text, false), optional("date", WireType.Date),
            WireField("recurrence", WireType.Text, false), optional("next_reset_date", WireType.Date),
            optional("last_reset_date", WireType.Date), WireField("reset_mode", WireType.Text, false),
            WireField("position", WireType.Text, false), WireField("created_at", WireType.Instant, false),
        ),
        "focus_session" to listOf(
            WireField("started_at", WireType.Instant, false),
            req("ended_at", WireType.Instant), req("focus_minutes", WireType.Int),
            req("break_minutes", WireType.Int), req("pomodoros", WireType.Int),
            optional("task_id", WireType.Uuid), optional("note", WireType.Text),
            optional("skill_id", WireType.Uuid), req("created_at", WireType.Instant),
        ),
        "objective" to listOf(
            optional("category_id", WireType.Uuid),
            req("title", WireType.Text), optional("description", WireType.Text),
            optional("motivation", WireType.Text), optional("deadline", WireType.Date),
            optional("year", WireType.Int), req("status", WireType.Text),
            req("progress", WireType.Int), optional("skill_id", WireType.Uuid),
            optional("step_id", WireType.Uuid),
            req("created_at", WireType.Instant),
        ),
        "project" to listOf(
            req("organization_id", WireType.Uuid), optional("objective_id", WireType.Uuid),
            req("name", WireType.Text), optional("description", WireType.Text),
            optional("objectives", WireType.Text), req("color", WireType.Text),
            req("icon", WireType.Text), optional("skill_id", WireType.Uuid),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "project_status" to listOf(
            req("project_id", WireType.Uuid), req("name", WireType.Text),
            req("color", WireType.Text), req("position", WireType.Text),
            req("is_terminal", WireType.Bool), req("created_at", WireType.Instant),
        ),
        "milestone" to listOf(
            req("objective_id", WireType.Uuid), req("title", WireType.Text),
            optional("description", WireType.Text), optional("deadline", WireType.Date),
            req("progress", WireType.Int), req("position", WireType.Text),
            req("created_at", WireType.Instant),
        ),
        "task" to listOf(
            req("parent_kind", WireType.Text), optional("parent_id", WireType.Uuid),
            optional("status_id", WireType.Uuid), req("title", WireType.Text),
            optional("description", WireType.Text), req("status", WireType.Text),
            optional("priority", WireType.Text), optional("effort", WireType.Int),
            optional("due_date", WireType.Date), optional("estimated_minutes", WireType.Int),
            optional("real_minutes", WireType.Int), optional("recurrence", WireType.Text),
            optional("pomodoro_pool_date", WireType.Date), req("position", WireType.Text),
            optional("completed_at", WireType.Instant),
            optional("kind", WireType.Text), optional("deliverable", WireType.Text),
            optional("acceptance", WireType.Text),
            req("created_at", WireType.Instant),
        ),
        "finance_transaction" to listOf(
            req("date", WireType.Date), req("account_id", WireType.Uuid),
            optional("to_account_id", WireType.Uuid),
            optional("cat_id", WireType.Uuid), req("type", WireType.Text),
            req("amount", WireType.Int), optional("description", WireType.Text),
            optional("fund_id", WireType.Uuid),
            optional("verdict", WireType.Text),
            req("created_at", WireType.Instant),
        ),
        "expense_list_item" to listOf(
            req("list_id", WireType.Uuid), req("name", WireType.Text),
            req("planned", WireType.Int), optional("actual", WireType.Int),
            optional("cat_id", WireType.Uuid), req("is_done", WireType.Bool),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "pomodoro_item" to listOf(
            req("session_id", WireType.Uuid),
            req("source_type", WireType.Text), optional("source_id", WireType.Uuid),
            optional("custom_title", WireType.Text),
            req("priority", WireType.Int), req("position", WireType.Text),
            req("completed", WireType.Bool), optional("completed_at", WireType.Instant),
            optional("estimated_minutes", WireType.Int),
            req("created_at", WireType.Instant),
        ),
        "pomodoro_check" to listOf(
            req("item_id", WireType.Uuid), req("label", WireType.Text),
            optional("note", WireType.Text), req("checked", WireType.Bool),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "notebook" to listOf(
            req("name", WireType.Text), req("icon", WireType.Text), req("color", WireType.Text),
            optional("parent_id", WireType.Uuid),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "note" to listOf(
            req("parent_kind", WireType.Text), optional("parent_id", WireType.Uuid),
            optional("title", WireType.Text), req("body", WireType.Text), optional("color", WireType.Text),
            req("is_pinned", WireType.Bool), req("is_favorite", WireType.Bool),
            optional("tags", WireType.Json), optional("attachments", WireType.Json),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "mind_map" to listOf(
            req("title", WireType.Text), optional("color", WireType.Text),
            optional("skill_id", WireType.Uuid), optional("objective_id", WireType.Uuid),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "mind_map_node" to listOf(
            req("map_id", WireType.Uuid), optional("parent_id", WireType.Uuid),
            req("text", WireType.Text), optional("color", WireType.Text),
            optional("source_kind", WireType.Text), optional("source_id", WireType.Text),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "mind_map_node_note" to listOf(
            req("node_id", WireType.Uuid), req("note_id", WireType.Uuid),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "skill" to listOf(
            req("name", WireType.Text), req("color", WireType.Text), req("icon", WireType.Text),
            optional("intention", WireType.Text), req("target_hours", WireType.Int),
            optional("tags", WireType.Json), req("pinned", WireType.Bool), req("archived", WireType.Bool),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "parcours_step" to listOf(
            req("skill_id", WireType.Uuid),
            req("code", WireType.Text), req("kind", WireType.Text), req("position", WireType.Int),
            req("title", WireType.Text), optional("summary", WireType.Text),
            req("planned_min", WireType.Int), optional("level_name", WireType.Text),
            optional("level_desc", WireType.Text), optional("project_id", WireType.Uuid),
            req("created_at", WireType.Instant),
        ),
        "asset" to listOf(
            req("name", WireType.Text), req("kind", WireType.Text), req("currency", WireType.Text),
            optional("value", WireType.Int), optional("purchase_price", WireType.Int),
            optional("acquired_date", WireType.Date), optional("valued_at", WireType.Date),
            optional("note", WireType.Text), req("archived", WireType.Bool),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "asset_valuation" to listOf(
            req("asset_id", WireType.Uuid), req("date", WireType.Date),
            req("value", WireType.Int), optional("note", WireType.Text),
            req("created_at", WireType.Instant),
        ),
        "flashcard" to listOf(
            optional("skill_id", WireType.Uuid), req("front", WireType.Text), req("back", WireType.Text), optional("note", WireType.Text),
            req("box", WireType.Int), req("due_date", WireType.Date), optional("last_review", WireType.Date),
            req("reviews", WireType.Int), req("lapses", WireType.Int), req("position", WireType.Text),
            req("created_at", WireType.Instant), optional("deck_id", WireType.Uuid),
        ),
        "objective_reflection" to listOf(
            req("objective_id", WireType.Uuid), req("text", WireType.Text),
            optional("missed_deadline", WireType.Date), optional("attempt", WireType.Int),
            req("created_at", WireType.Instant),
        ),
        "craving_observation" to listOf(
            req("habit", WireType.Text), req("date", WireType.Date),
            req("sensations", WireType.Text), req("zones", WireType.Text),
            req("intensity", WireType.Int), req("outcome", WireType.Text),
            req("created_at", WireType.Instant),
        ),
        "timer_state" to listOf(
            req("running", WireType.Bool), optional("started_at", WireType.Instant),
            req("planned_minutes", WireType.Int), optional("item_id", WireType.Uuid),
            optional("skill_id", WireType.Uuid), optional("paused_at", WireType.Instant),
            req("paused_accum_ms", WireType.Int), optional("device", WireType.Text),
            req("created_at", WireType.Instant),
        ),
        "competence_family" to listOf(
            req("name", WireType.Text), optional("description", WireType.Text),
            req("color", WireType.Text), req("icon", WireType.Text),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "competence" to listOf(
            req("family_id", WireType.Uuid), optional("skill_id", WireType.Uuid),
            req("name", WireType.Text), optional("description", WireType.Text),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "competence_criterion" to listOf(
            req("competence_id", WireType.Uuid), req("label", WireType.Text),
            optional("description", WireType.Text), req("level", WireType.Int),
            optional("evaluated_at", WireType.Instant), optional("evaluation_note", WireType.Text),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "portfolio_piece" to listOf(
            req("title", WireType.Text), optional("subtitle", WireType.Text),
            req("body", WireType.Text), optional("links", WireType.Json),
            optional("images", WireType.Json), optional("date_start", WireType.Date),
            optional("date_end", WireType.Date), optional("project_id", WireType.Uuid),
            optional("step_id", WireType.Uuid), req("status", WireType.Text), req("pinned", WireType.Bool),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
        "portfolio_piece_competence" to listOf(
            req("piece_id", WireType.Uuid), req("competence_id", WireType.Uuid),
            optional("criterion_id", WireType.Uuid), optional("note", WireType.Text),
            req("position", WireType.Text), req("created_at", WireType.Instant),
        ),
    )

    /**
     * Returns WireField(name, type, true). The object's KDoc calls these the nullable columns. For
     * example, optional("description", WireType.Text) equals WireField("description",
     * WireType.Text, true). The fields initializer calls this helper, which works because the
     * helper reads no state of the object, so the order in which members are initialized does not
     * matter.
     */
    private fun optional(name: String, type: WireType) = WireField(name, type, true)
    /**
     * Returns WireField(name, type, false), the same value the earlier tables write out in full.
     * For example, req("title", WireType.Text) equals WireField("title", WireType.Text, false).
     * The two spellings can be mixed within one list, as focus_session does.
     */
    private fun req(name: String, type: WireType) = WireField(name, type, false)
}
