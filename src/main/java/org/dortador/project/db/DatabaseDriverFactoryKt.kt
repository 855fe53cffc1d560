/*
 * Brings an existing local SQLite database up to the schema the rest of the code expects, then
 * hands the patched driver to the generated TeddDatabase. createTeddDatabase runs a fixed list of
 * DDL statements through one driver, in order. The list uses ALTER TABLE ADD COLUMN for columns
 * added later and CREATE TABLE/INDEX IF NOT EXISTS for newer tables. Each statement goes through
 * executeQuietly, so any failure, such as a column that already exists, is swallowed and the next
 * statement still runs, which lets the whole list be replayed on each start. runTeddCatchUp takes
 * a database like the one produced here and passes it on to RecurrenceScheduler.
 */
package org.dortador.project.db

import app.cash.sqldelight.db.SqlDriver
import com.valriza.db.TeddDatabase

// Exécute un statement en ignorant toute erreur (par ex. un ALTER déjà appliqué).
private fun SqlDriver.executeQuietly(sql: String) { try { execute(null, sql, 0) } catch (_: Throwable) { } }

// Complète/crée le schéma des anciennes installs (colonnes et tables absentes).
// IF NOT EXISTS garde tout idempotent ; les ALTER déjà appliqués échouent silencieusement.
fun createTeddDatabase(factory: DatabaseDriverFactory): TeddDatabase {
    // The same driver receives every statement below and then backs the returned database. No
    // transaction is opened here, so each statement takes effect on its own and a failed one does
    // not undo earlier ones.
    val driver = factory.createDriver()
    // In SQLite, ADD COLUMN fails with a duplicate-column error when the column is already there,
    // and also when the table itself does not exist. Both cases are swallowed, so on a second
    // launch this line changes nothing.
    driver.executeQuietly("ALTER TABLE notebook ADD COLUMN parent_id TEXT")
    driver.executeQuietly("ALTER TABLE project ADD COLUMN objectives TEXT")
    // IF NOT EXISTS only checks the table name. If review_card already exists with other columns,
    // this statement leaves it as it is and adds nothing.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS review_card (id TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL, content TEXT NOT NULL DEFAULT '', topic TEXT, box INTEGER NOT NULL DEFAULT 0, next_date TEXT NOT NULL, last_reviewed_at INTEGER, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // review_log is created here already holding grade, from_box and to_box, so on a fresh install
    // the three ALTERs just below fail and are ignored. They only add the columns when an older
    // review_log exists without them.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS review_log (id TEXT NOT NULL PRIMARY KEY, card_id TEXT NOT NULL, date TEXT NOT NULL, grade TEXT NOT NULL DEFAULT 'good', from_box INTEGER NOT NULL DEFAULT 0, to_box INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // SQLite refuses ADD COLUMN with NOT NULL unless there is a non-null default, hence DEFAULT
    // 'good'. Rows already in the table then read grade = 'good' and, after the next two lines,
    // from_box = to_box = 0.
    driver.executeQuietly("ALTER TABLE review_log ADD COLUMN grade TEXT NOT NULL DEFAULT 'good'")
    driver.executeQuietly("ALTER TABLE review_log ADD COLUMN from_box INTEGER NOT NULL DEFAULT 0")
    driver.executeQuietly("ALTER TABLE review_log ADD COLUMN to_box INTEGER NOT NULL DEFAULT 0")
    // Sessions d'activité.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS activity_session (id TEXT NOT NULL PRIMARY KEY, date TEXT NOT NULL, time TEXT NOT NULL DEFAULT '', activity_type TEXT NOT NULL, title TEXT, duration_min INTEGER NOT NULL DEFAULT 0, intensity INTEGER NOT NULL DEFAULT 3, mood INTEGER NOT NULL DEFAULT 4, distance REAL, pages INTEGER, note TEXT, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // Déclencheurs financiers + colonnes de récurrence des listes de dépenses et seuils des comptes.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS finance_trigger (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, icon TEXT NOT NULL, color TEXT NOT NULL, frequency TEXT NOT NULL, anchor_day INTEGER, next_run_date TEXT NOT NULL, last_run_date TEXT, is_active INTEGER NOT NULL DEFAULT 1, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // trigger_id, source_id, dest_account_id and dest_fund_id are plain TEXT columns with no
    // FOREIGN KEY clause, so SQLite does not check that the referenced rows exist. The same holds
    // for every link column in this function.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS finance_trigger_leg (id TEXT NOT NULL PRIMARY KEY, trigger_id TEXT NOT NULL, source_type TEXT NOT NULL, source_id TEXT NOT NULL, dest_account_id TEXT NOT NULL, dest_fund_id TEXT, amount INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // Existing expense lists get recurrence 'once' and reset_mode 'reset' through the defaults.
    // next_reset_date and last_reset_date are nullable, so they stay NULL on those rows.
    driver.executeQuietly("ALTER TABLE expense_list ADD COLUMN recurrence TEXT NOT NULL DEFAULT 'once'")
    driver.executeQuietly("ALTER TABLE expense_list ADD COLUMN next_reset_date TEXT")
    driver.executeQuietly("ALTER TABLE expense_list ADD COLUMN last_reset_date TEXT")
    driver.executeQuietly("ALTER TABLE expense_list ADD COLUMN reset_mode TEXT NOT NULL DEFAULT 'reset'")
    // Both thresholds are nullable with no default, so accounts already present get NULL for each.
    driver.executeQuietly("ALTER TABLE finance_account ADD COLUMN low_threshold INTEGER")
    driver.executeQuietly("ALTER TABLE finance_account ADD COLUMN high_threshold INTEGER")
    // État du timer + cartes mémoire.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS timer_state (id TEXT NOT NULL PRIMARY KEY, running INTEGER NOT NULL DEFAULT 0, started_at INTEGER, planned_minutes INTEGER NOT NULL DEFAULT 25, item_id TEXT, skill_id TEXT, paused_at INTEGER, paused_accum_ms INTEGER NOT NULL DEFAULT 0, device TEXT, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // flashcard starts box at 1 by default, whereas review_card above starts at 0.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS flashcard (id TEXT NOT NULL PRIMARY KEY, skill_id TEXT, front TEXT NOT NULL, back TEXT NOT NULL, note TEXT, box INTEGER NOT NULL DEFAULT 1, due_date TEXT NOT NULL, last_review TEXT, reviews INTEGER NOT NULL DEFAULT 0, lapses INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // Portefeuille d'actifs + leurs valorisations.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS asset (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, kind TEXT NOT NULL, currency TEXT NOT NULL DEFAULT 'XOF', value INTEGER, purchase_price INTEGER, acquired_date TEXT, valued_at TEXT, note TEXT, archived INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // asset_valuation.value is NOT NULL, unlike asset.value, which may be NULL.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS asset_valuation (id TEXT NOT NULL PRIMARY KEY, asset_id TEXT NOT NULL, date TEXT NOT NULL, value INTEGER NOT NULL, note TEXT, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // Compétences.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS skill (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, color TEXT NOT NULL DEFAULT '#22508A', icon TEXT NOT NULL DEFAULT 'book', intention TEXT, target_hours INTEGER NOT NULL DEFAULT 1000, archived INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // Rattachements optionnels focus_session / objective / project → skill (nullables).
    driver.executeQuietly("ALTER TABLE focus_session ADD COLUMN skill_id TEXT")
    // skill_id on focus_session, objective and project is nullable with no default, so rows
    // already stored stay unlinked (NULL) once the column is added.
    driver.executeQuietly("ALTER TABLE objective ADD COLUMN skill_id TEXT")
    driver.executeQuietly("ALTER TABLE project ADD COLUMN skill_id TEXT")
    // Correspondance id serveur → id local pour la sync.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS server_id_map (server_id TEXT NOT NULL PRIMARY KEY, local_id TEXT NOT NULL)")
    // Coffre-fort : trousseaux (clé enveloppée, kdf) et leurs éléments.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS keychain (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, icon TEXT NOT NULL, color TEXT NOT NULL, wrapped_key TEXT NOT NULL, kdf TEXT NOT NULL, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS keychain_item (id TEXT NOT NULL PRIMARY KEY, keychain_id TEXT NOT NULL, payload TEXT NOT NULL, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // This index must come after the CREATE TABLE just above: if keychain_item did not exist yet,
    // the quiet call would leave no index behind. The partial WHERE is_deleted = 0 indexes only
    // live rows, and SQLite uses such an index only for queries whose WHERE also implies
    // is_deleted = 0.
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS keychain_item_keychain_idx ON keychain_item(keychain_id) WHERE is_deleted = 0")
    // Observations de cravings.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS craving_observation (id TEXT NOT NULL PRIMARY KEY, habit TEXT NOT NULL, date TEXT NOT NULL, sensations TEXT NOT NULL DEFAULT '', zones TEXT NOT NULL DEFAULT '', intensity INTEGER NOT NULL DEFAULT 5, outcome TEXT NOT NULL, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // Verdict sur une transaction.
    driver.executeQuietly("ALTER TABLE finance_transaction ADD COLUMN verdict TEXT")
    // Tags libres + épinglage des compétences.
    driver.executeQuietly("ALTER TABLE skill ADD COLUMN tags TEXT")
    // skill is created above without tags or pinned, so on the first run both ALTERs succeed, and
    // on later runs they fail quietly as duplicates. Skills stored before the first run get pinned
    // = 0 through the default.
    driver.executeQuietly("ALTER TABLE skill ADD COLUMN pinned INTEGER NOT NULL DEFAULT 0")
    // Note libre de session focus.
    driver.executeQuietly("ALTER TABLE focus_session ADD COLUMN note TEXT")
    // Réflexions sur un objectif, par tentative.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS objective_reflection (id TEXT NOT NULL PRIMARY KEY, objective_id TEXT NOT NULL, attempt INTEGER NOT NULL DEFAULT 1, text TEXT NOT NULL, missed_deadline TEXT, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // Pratiques & parcours — étape de parcours + objectif adossé + tâche-livrable.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS parcours_step (id TEXT NOT NULL PRIMARY KEY, skill_id TEXT NOT NULL, code TEXT NOT NULL, kind TEXT NOT NULL, position INTEGER NOT NULL DEFAULT 0, title TEXT NOT NULL, summary TEXT, planned_min INTEGER NOT NULL DEFAULT 0, level_name TEXT, level_desc TEXT, project_id TEXT, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // step_id, kind, deliverable, acceptance and estimated_minutes are all nullable with no
    // default, so rows already stored get NULL in each.
    driver.executeQuietly("ALTER TABLE objective ADD COLUMN step_id TEXT")
    driver.executeQuietly("ALTER TABLE task ADD COLUMN kind TEXT")
    driver.executeQuietly("ALTER TABLE task ADD COLUMN deliverable TEXT")
    driver.executeQuietly("ALTER TABLE task ADD COLUMN acceptance TEXT")
    driver.executeQuietly("ALTER TABLE pomodoro_item ADD COLUMN estimated_minutes INTEGER")
    // Cartographie des compétences — familles + critères + pièces de portfolio.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS competence_family (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, description TEXT, color TEXT NOT NULL DEFAULT '#22508A', icon TEXT NOT NULL DEFAULT 'book', order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS competence_family_order_idx ON competence_family(order_index) WHERE is_deleted = 0")
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS competence (id TEXT NOT NULL PRIMARY KEY, family_id TEXT NOT NULL, skill_id TEXT, name TEXT NOT NULL, description TEXT, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // The composite (family_id, order_index) key lets one index both select a family's competences
    // and return them already sorted by order_index.
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS competence_family_idx ON competence(family_id, order_index) WHERE is_deleted = 0")
    // skill_id is nullable. Unlike the mind_map indexes below, this index does not exclude NULL
    // values, so unlinked competences are indexed too.
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS competence_skill_idx ON competence(skill_id) WHERE is_deleted = 0")
    // level defaults to 0 and evaluated_at and evaluation_note stay NULL, so a newly inserted
    // criterion carries no evaluation until one is written.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS competence_criterion (id TEXT NOT NULL PRIMARY KEY, competence_id TEXT NOT NULL, label TEXT NOT NULL, description TEXT, level INTEGER NOT NULL DEFAULT 0, evaluated_at INTEGER, evaluation_note TEXT, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS competence_criterion_competence_idx ON competence_criterion(competence_id, order_index) WHERE is_deleted = 0")
    // status defaults to 'draft' and pinned to 0 for inserts that leave them out.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS portfolio_piece (id TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL, subtitle TEXT, body TEXT NOT NULL DEFAULT '', links TEXT, images TEXT, date_start TEXT, date_end TEXT, project_id TEXT, step_id TEXT, status TEXT NOT NULL DEFAULT 'draft', pinned INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // Because pinned leads order_index in the key, rows come out grouped by pinned value first and
    // then by order_index when a query orders by the same two columns.
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS portfolio_piece_order_idx ON portfolio_piece(pinned, order_index) WHERE is_deleted = 0")
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS portfolio_piece_project_idx ON portfolio_piece(project_id) WHERE is_deleted = 0")
    // criterion_id is nullable, so a link row may point to a competence without naming one of its
    // criteria.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS portfolio_piece_competence (id TEXT NOT NULL PRIMARY KEY, piece_id TEXT NOT NULL, competence_id TEXT NOT NULL, criterion_id TEXT, note TEXT, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS portfolio_piece_competence_piece_idx ON portfolio_piece_competence(piece_id, order_index) WHERE is_deleted = 0")
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS portfolio_piece_competence_competence_idx ON portfolio_piece_competence(competence_id) WHERE is_deleted = 0")
    // Cartes mentales — carte, nœud (arborescence auto-référentielle), lien nœud→note (idempotent).
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS mind_map (id TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL, color TEXT, skill_id TEXT, objective_id TEXT, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // Keyed on order_index then updated_at, so maps that share an order_index can still be read in
    // a fixed order by last update.
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS mind_map_order_idx ON mind_map(order_index, updated_at) WHERE is_deleted = 0")
    // The extra skill_id IS NOT NULL keeps unlinked maps out of the index. A query can only use it
    // when its WHERE also implies is_deleted = 0 and a non-null skill_id, e.g. skill_id = ?.
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS mind_map_skill_idx ON mind_map(skill_id) WHERE is_deleted = 0 AND skill_id IS NOT NULL")
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS mind_map_objective_idx ON mind_map(objective_id) WHERE is_deleted = 0 AND objective_id IS NOT NULL")
    // parent_id refers to other ids in this same table, and a NULL parent_id is allowed by the
    // schema.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS mind_map_node (id TEXT NOT NULL PRIMARY KEY, map_id TEXT NOT NULL, parent_id TEXT, text TEXT NOT NULL DEFAULT '', color TEXT, source_kind TEXT, source_id TEXT, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS mind_map_node_map_idx ON mind_map_node(map_id, order_index) WHERE is_deleted = 0")
    // Keyed with order_index so the children of one node can be fetched already in sibling order.
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS mind_map_node_parent_idx ON mind_map_node(parent_id, order_index) WHERE is_deleted = 0")
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS mind_map_node_note (id TEXT NOT NULL PRIMARY KEY, node_id TEXT NOT NULL, note_id TEXT NOT NULL, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS mind_map_node_note_node_idx ON mind_map_node_note(node_id, order_index) WHERE is_deleted = 0")
    // This second index, on note_id, serves the reverse lookup, from a note to the nodes linked to
    // it.
    driver.executeQuietly("CREATE INDEX IF NOT EXISTS mind_map_node_note_note_idx ON mind_map_node_note(note_id) WHERE is_deleted = 0")
    // Articles de blog. IF NOT EXISTS = idempotent.
    driver.executeQuietly("CREATE TABLE IF NOT EXISTS blog_article (id TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL, subtitle TEXT, body TEXT NOT NULL DEFAULT '', tags TEXT, cover_color TEXT NOT NULL, cover_gradient TEXT, status TEXT NOT NULL DEFAULT 'draft', published_at INTEGER, order_index INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, is_deleted INTEGER NOT NULL DEFAULT 0, deleted_at INTEGER, synced_at INTEGER)")
    // The returned database wraps the driver the statements just ran on, so its queries see the
    // added columns and tables.
    return TeddDatabase(driver)
}

// Rattrape les échéances récurrentes manquées (cf. RecurrenceScheduler).
suspend fun runTeddCatchUp(database: TeddDatabase) {
    // Needs an existing TeddDatabase, so it runs after one has been built, for instance by
    // createTeddDatabase. All of its work is delegated to RecurrenceScheduler.catchUp, and it adds
    // no steps of its own.
    RecurrenceScheduler.catchUp(database)
}
