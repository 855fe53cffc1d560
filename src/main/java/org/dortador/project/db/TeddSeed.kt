/*
 * Fills an empty database with a fixed demo data set: activity categories, three objectives with
 * milestones and tasks, a project board, finance accounts, finance categories, transactions and
 * expense lists, and focus sessions. populateIfEmpty runs the private seeders in an order where
 * each record exists before a later record names its fixed string id: category ids for objectives,
 * the objective id for the project, and task ids for focus items. Most rows go through the
 * repository create methods, but transactions and focus rows are inserted with raw queries on
 * repo.db. The nested helpers convert ISO dates to day counts and produce pseudo-random doubles
 * from an integer seed.
 */
package org.dortador.project.db

import kotlinx.coroutines.flow.first

object TeddSeed {
    /**
     * Seeds everything or nothing, depending only on whether any objective row already exists.
     */
    suspend fun populateIfEmpty(repo: TeddRepositories) {
        // first() suspends until the flow emits once and takes that list, so the check sees the
        // current table contents.
        val existing = repo.objectives.observeAll().first()
        // Only objectives are checked: a database holding other rows but no objective still goes
        // through every seeder below.
        if (existing.isNotEmpty()) return

        // Categories come first because each objective below carries a category_id such as
        // "cat_health" created there.
        seedCategories(repo)

        // The explicit id makes the row addressable by a known string, and the returned id becomes
        // the parent of the milestone tree.
        val marathonId = repo.objectives.create(
            title = "Courir un marathon",
            category_id = "cat_health",
            description = "Boucler 42,2 km à Lyon, sous 4h, sans blessure.",
            motivation = "Prouver que la régularité bat le talent.",
            deadline = "2026-10-04",
            year = 2026,
            progress = 64,
            id = "obj_marathon",
        )
        // The milestones and tasks hang off marathonId, so this call must follow the create above.
        seedMarathonTree(repo, marathonId)

        val appId = repo.objectives.create(
            title = "Lancer TEDD en v1",
            category_id = "cat_career",
            description = "Sortir une version publique stable — Mac, iOS, Watch.",
            motivation = "Construire l'outil que je n'ai jamais trouvé.",
            deadline = "2026-12-01",
            year = 2026,
            progress = 42,
            id = "obj_app",
        )
        // appId is reused later by seedProjects, which links the project to this objective.
        seedAppTree(repo, appId)

        val financeId = repo.objectives.create(
            title = "Constituer un fonds de sécurité",
            category_id = "cat_finance",
            description = "12 000 € liquides — couvrir 6 mois de dépenses fixes.",
            motivation = "Liberté = pouvoir dire non.",
            deadline = "2026-12-31",
            year = 2026,
            progress = 78,
            id = "obj_save",
        )
        // The finance objective's single milestone and its task are created inline rather than
        // through a helper.
        val auditMs = repo.milestones.create(financeId, "Audit dépenses mensuelles", null, "2025-12-15", 100L, 0L, "ms_audit")
        // The task attaches to the milestone through auditMs, and ParentKind.Milestone tells the
        // repository which kind of parent that id names.
        repo.tasks.create(ParentKind.Milestone, "Catégoriser 6 mois de relevés", auditMs, null, null, "done", null, 4L, "2025-12-10", null, null, null, null, 0L, "c1")

        // The project row points at appId, so it can only be seeded after that objective.
        seedProjects(repo, appId)
        seedFinance(repo)
        // Runs last because focus items reference task ids "a1" to "a5", "t1", "t3" and "t6"
        // created above, so renaming a task id means changing it here too.
        seedFocus(repo)
    }

    private suspend fun seedCategories(repo: TeddRepositories) {
        // Each Quintuple is destructured into id, name, color, icon and a fifth element that is
        // passed as the order argument, giving the rows orders 0 to 5.
        listOf(
            Quintuple("cat_health",  "Santé",     "#10B981", "heart",  0L),
            Quintuple("cat_career",  "Carrière",  "#6366F1", "target", 1L),
            Quintuple("cat_finance", "Finance",   "#22D3EE", "wallet", 2L),
            Quintuple("cat_perso",   "Personnel", "#A855F7", "spark",  3L),
            Quintuple("cat_edu",     "Éducation", "#F59E0B", "book",   4L),
            Quintuple("cat_relat",   "Relations", "#EF4444", "users",  5L),
        ).forEach { (id, name, color, icon, order) ->
            repo.categories.create(name, color, icon, order, id = id)
        }
    }

    /**
     * Builds two milestones under objId, each with its tasks passed by position; the milestone ids
     * returned by create are the task parents.
     */
    private suspend fun seedMarathonTree(repo: TeddRepositories, objId: String) {
        val base = repo.milestones.create(objId, "Base aérobie 10 km", null, "2026-04-15", 100L, 0L, "ms_base")
        repo.tasks.create(ParentKind.Milestone, "Plan 8 semaines de runs faciles",  base, null, null, "done", null, 2L, "2026-02-01", 30L, null, null, null, 0L, "a1")
        repo.tasks.create(ParentKind.Milestone, "Test 10 km officiel",               base, null, null, "done", null, 4L, "2026-04-12", 75L, null, null, null, 0L, "a2")

        // The second milestone gets 1 in the sixth argument where the first had 0, and 80 rather
        // than 100 in the fifth.
        val semi = repo.milestones.create(objId, "Semi-marathon en 1h45", null, "2026-06-21", 80L, 1L, "ms_semi")
        repo.tasks.create(ParentKind.Milestone, "Inscription semi Annecy",          semi, null, null, "done",    null, 1L, "2026-03-10", 15L, null, null, null, 0L, "a3")
        repo.tasks.create(ParentKind.Milestone, "Bloc spécifique 6 semaines",        semi, null, null, "done",    null, 5L, "2026-05-30", null, null, null, null, 0L, "a4")
        // Task "a5" is the one pending task here and is later referenced by the active focus
        // session.
        repo.tasks.create(ParentKind.Milestone, "Sortie longue 18 km",               semi, null, null, "pending", null, 4L, "2026-05-25", 105L, null, null, null, 0L, "a5")
    }

    /**
     * Same shape as the marathon tree: two milestones, each with two tasks whose status strings
     * are "done", "in_progress" or "pending".
     */
    private suspend fun seedAppTree(repo: TeddRepositories, objId: String) {
        val arch = repo.milestones.create(objId, "Architecture sync 3-écrans", null, "2026-05-15", 100L, 0L, "ms_arch")
        repo.tasks.create(ParentKind.Milestone, "Choix backend (Supabase RLS)",    arch, null, null, "done", null, 3L, "2026-02-28", null, null, null, null, 0L, "b1")
        repo.tasks.create(ParentKind.Milestone, "POC sync watch ↔ phone",           arch, null, null, "done", null, 5L, "2026-04-10", null, null, null, null, 0L, "b2")

        val core = repo.milestones.create(objId, "Modules cœur (objectifs + focus)", null, "2026-08-01", 65L, 1L, "ms_core")
        repo.tasks.create(ParentKind.Milestone, "CRUD Objectifs / Jalons / Actions",  core, null, null, "in_progress", null, 5L, "2026-06-10", null, null, null, null, 0L, "b3")
        repo.tasks.create(ParentKind.Milestone, "Sessions de focus chronométrées",     core, null, null, "pending",     null, 4L, "2026-07-15", null, null, null, null, 0L, "b4")
    }

    /**
     * Creates an organization, a project owned by it and linked to objId, the project's status
     * columns, and three tasks placed in those columns.
     */
    private suspend fun seedProjects(repo: TeddRepositories, objId: String) {
        val org = repo.organizations.create("TEDD", "#6366F1", "spark", "Construire le produit", 0L, "org_tedd")
        val proj = repo.projects.create(org, "TEDD v1 — beta publique", "#6366F1", "target", objId, "Sortir la beta cross-device. Sync temps réel via Supabase.", null, 0L, "proj_v1")

        // Statuses get orders 0 to 4, and only "Terminé" is created with true in the boolean
        // argument.
        val s1 = repo.projectStatus.create(proj, "Idéation", "#A855F7", 0L, false, "s_idea")
        val s2 = repo.projectStatus.create(proj, "À faire",  "#6366F1", 1L, false, "s_todo")
        val s3 = repo.projectStatus.create(proj, "En cours", "#22D3EE", 2L, false, "s_doing")
        // The review and done status ids are not kept because no seeded task is placed in those
        // columns.
        repo.projectStatus.create(proj, "Revue", "#F59E0B", 3L, false, "s_review")
        repo.projectStatus.create(proj, "Terminé", "#10B981", 4L, true, "s_done")

        // Project tasks take the status id as their fourth argument: "t3" sits in s2, "t6" in s3
        // and "t1" in s1, with "high" or "low" in the priority position.
        repo.tasks.create(ParentKind.Project, "Schéma RLS pour partage équipe", proj, s2, "Étendre les policies pour les organisations.", "pending", "high", null, "2026-06-15", null, null, null, null, 0L, "t3")
        repo.tasks.create(ParentKind.Project, "CRUD Objectifs (3 écrans)",      proj, s3, null, "pending", "high", null, "2026-06-01", null, null, null, null, 0L, "t6")
        repo.tasks.create(ParentKind.Project, "Carnet d'idées : modules secondaires (V2)", proj, s1, null, "pending", "low", null, null, null, null, null, null, 0L, "t1")
    }

    /**
     * Seeds accounts, expense and income categories, transactions and three expense lists, tying
     * rows together by fixed string ids.
     */
    private suspend fun seedFinance(repo: TeddRepositories) {
        // Amounts are whole Long values in the account's currency code; the explicit ids are what
        // the transactions below use as accountId.
        repo.financeAccounts.create("Compte courant",  "checking", "XOF", 845250L, "wallet", "#6366F1", "Ecobank", "4821", null, null, 0L, "acc_courant")
        repo.financeAccounts.create("Épargne sécurité", "savings",  "XOF", 2350000L, "flame",  "#10B981", "UBA",     "9034", null, null, 1L, "acc_epargne")
        repo.financeAccounts.create("Wave (mobile)",   "mobile",   "XOF", 124800L, "spark",  "#22D3EE", null, null, null, null, 2L, "acc_wave")
        repo.financeAccounts.create("Carte étrangère", "card",     "USD", 412L,    "wallet", "#F59E0B", "Wise", "0212", null, null, 3L, "acc_usd")
        repo.financeAccounts.create("Espèces",         "cash",     "XOF", 32500L,  "wallet", "#EC4899", null, null, null, null, 4L, "acc_cash")

        // Only "fc_food" sets isDefault to true; every other entry falls back to the data class
        // default of false.
        val expenses = listOf(
            FinCatSeed("fc_food",      "Alimentation",  "spark", "#F59E0B", true),
            FinCatSeed("fc_transport", "Transport",     "arrow", "#6366F1"),
            FinCatSeed("fc_house",     "Logement",      "home",  "#A855F7"),
            FinCatSeed("fc_health",    "Santé",         "heart", "#EF4444"),
            FinCatSeed("fc_kids",      "Famille",       "users", "#22D3EE"),
            FinCatSeed("fc_fun",       "Loisirs",       "spark", "#EC4899"),
            FinCatSeed("fc_subs",      "Abonnements",   "settings", "#64748B"),
            FinCatSeed("fc_edu",       "Éducation",     "book",  "#10B981"),
        )
        // The list index becomes the order argument, so expense categories get orders 0 to 7 in
        // list order.
        expenses.forEachIndexed { i, c -> repo.financeCategories.create(c.name, "expense", c.icon, c.color, c.isDefault, i.toLong(), c.id) }
        val incomes = listOf(
            FinCatSeed("fc_salary",    "Salaire",       "wallet", "#10B981"),
            FinCatSeed("fc_freelance", "Freelance",     "target", "#6366F1"),
            FinCatSeed("fc_gift",      "Cadeaux reçus", "spark",  "#A855F7"),
        )
        // Income categories pass a literal false instead of c.isDefault, and their order starts
        // again at 0 within the "income" type.
        incomes.forEachIndexed { i, c -> repo.financeCategories.create(c.name, "income", c.icon, c.color, false, i.toLong(), c.id) }

        // Every category and account id here must match one created above; tx13 is the only
        // transfer, naming both accounts and no category.
        val txs = listOf(
            FinTxSeed("tx1",  "2026-05-22", "acc_courant", null,         "fc_food",      "expense", 12800L,  "Marché Sandaga — fruits & légumes"),
            FinTxSeed("tx2",  "2026-05-22", "acc_wave",    null,         "fc_transport", "expense", 2500L,   "Taxi Plateau → bureau"),
            FinTxSeed("tx3",  "2026-05-22", "acc_courant", null,         "fc_subs",      "expense", 6000L,   "Netflix — mai"),
            FinTxSeed("tx4",  "2026-05-21", "acc_courant", null,         "fc_food",      "expense", 24600L,  "Auchan — courses semaine"),
            FinTxSeed("tx5",  "2026-05-21", "acc_wave",    null,         "fc_fun",       "expense", 18000L,  "Resto avec Nadia"),
            FinTxSeed("tx6",  "2026-05-20", "acc_courant", null,         "fc_health",    "expense", 35000L,  "Pharmacie + consultation"),
            FinTxSeed("tx7",  "2026-05-20", "acc_courant", null,         "fc_kids",      "expense", 18500L,  "Fournitures scolaires"),
            FinTxSeed("tx8",  "2026-05-19", "acc_courant", null,         "fc_transport", "expense", 45000L,  "Plein essence + lavage"),
            FinTxSeed("tx9",  "2026-05-19", "acc_wave",    null,         "fc_food",      "expense", 4200L,   "Café du matin"),
            FinTxSeed("tx10", "2026-05-18", "acc_courant", null,         "fc_house",     "expense", 285000L, "Loyer mai 2026"),
            FinTxSeed("tx11", "2026-05-17", "acc_courant", null,         "fc_salary",    "income",  950000L, "Salaire mai — Acme SA"),
            FinTxSeed("tx12", "2026-05-16", "acc_courant", null,         "fc_edu",       "expense", 60000L,  "Cours d'allemand — bloc 6 mois"),
            FinTxSeed("tx13", "2026-05-15", "acc_courant", "acc_epargne",null,           "transfer", 200000L,"Virement épargne — automatique"),
            FinTxSeed("tx14", "2026-05-15", "acc_wave",    null,         "fc_food",      "expense", 3800L,   "Sandwich midi"),
            FinTxSeed("tx15", "2026-05-13", "acc_courant", null,         "fc_freelance", "income",  320000L, "Mission Acme — facture #38"),
            FinTxSeed("tx16", "2026-05-13", "acc_courant", null,         "fc_subs",      "expense", 14500L,  "Abonnement Adobe"),
            FinTxSeed("tx17", "2026-05-12", "acc_courant", null,         "fc_fun",       "expense", 12000L,  "Cinéma Canal Olympia"),
            FinTxSeed("tx18", "2026-05-11", "acc_wave",    null,         "fc_transport", "expense", 1500L,   "Bus rapide"),
            FinTxSeed("tx19", "2026-05-11", "acc_courant", null,         "fc_health",    "expense", 22000L,  "Mutuelle santé — juin"),
            FinTxSeed("tx20", "2026-05-10", "acc_courant", null,         "fc_food",      "expense", 31000L,  "Restaurant famille"),
            FinTxSeed("tx21", "2026-05-08", "acc_courant", null,         "fc_house",     "expense", 32000L,  "Internet fibre — mai"),
            FinTxSeed("tx22", "2026-05-05", "acc_courant", null,         "fc_kids",      "expense", 14000L,  "Garde enfants samedi"),
        )
        // One timestamp is taken for the whole batch and passed as the last two insert arguments,
        // so all transactions share it.
        val now = nowMillis()
        // Rows go straight through financeTransactionQueries, with null in the ninth argument.
        txs.forEach { tx ->
            repo.db.financeTransactionQueries.insert(
                tx.id, tx.date, tx.accountId, tx.toAccountId, tx.catId, tx.type, tx.amount, tx.description, null, now, now,
            )
        }

        // Courses semaine
        repo.expenseLists.createList("Courses semaine 21", "Liste prête pour samedi.", "active", "2026-05-23", 0L, "el_courses")
        // Each entry is a Triple of item id, label and amount paired with a category id;
        // destructuring gives item and catId, and the index becomes the order.
        listOf(
            Triple("eli1", "Riz brisé 5kg", 4500L) to "fc_food",
            Triple("eli2", "Huile", 3200L) to "fc_food",
            Triple("eli3", "Légumes (marché)", 8000L) to "fc_food",
            Triple("eli4", "Yaourts × 12", 4800L) to "fc_food",
            Triple("eli5", "Lessive", 5500L) to "fc_house",
            Triple("eli6", "Couches Léa", 12000L) to "fc_kids",
        ).forEachIndexed { i, (item, catId) -> repo.expenseLists.createItem("el_courses", item.second, item.third, null, catId, false, i.toLong(), item.first) }

        // Rentrée enfants
        repo.expenseLists.createList("Rentrée des enfants", "Fournitures + uniformes + cantine.", "active", "2026-09-10", 1L, "el_rentree")
        // This item is created on its own because it is the only one with a second amount (19500)
        // and true in the flag argument, so it takes order 0.
        repo.expenseLists.createItem("el_rentree", "Cartable Malik", 22000L, 19500L, "fc_kids", true, 0L, "elr1")
        // The loop writes (i + 1) so the remaining four items get orders 1 to 4 after the item
        // above; without the shift two items would share order 0.
        listOf(
            Triple("elr2", "Cartable Léa", 18000L) to "fc_kids",
            Triple("elr3", "Trousse complète × 2", 14000L) to "fc_kids",
            Triple("elr4", "Uniformes (2 enfants)", 65000L) to "fc_kids",
            Triple("elr5", "Cantine — trimestre 1", 120000L) to "fc_edu",
        ).forEachIndexed { i, (item, catId) -> repo.expenseLists.createItem("el_rentree", item.second, item.third, null, catId, false, (i + 1).toLong(), item.first) }

        // Voyage Dakar
        repo.expenseLists.createList("Voyage Dakar — 3 jours", "Week-end famille fin juin.", "planned", "2026-06-28", 2L, "el_dakar")
        // Same pattern as the first list, with orders 0 to 2 inside "el_dakar".
        listOf(
            Triple("eld1", "Billets train aller-retour", 38000L) to "fc_transport",
            Triple("eld2", "Hôtel 2 nuits", 95000L) to "fc_fun",
            Triple("eld3", "Repas + sorties", 60000L) to "fc_food",
        ).forEachIndexed { i, (item, catId) -> repo.expenseLists.createItem("el_dakar", item.second, item.third, null, catId, false, i.toLong(), item.first) }
    }

    /**
     * Inserts four focus sessions with their items, plus checklist rows under one item, all
     * through raw queries with fixed timestamps.
     */
    private suspend fun seedFocus(repo: TeddRepositories) {
        val db = repo.db

        // The "active" session has null in the seventh argument, where each "done" session below
        // carries a timestamp.
        db.pomodoroSessionQueries.insert("pom_today", "2026-05-22", null, "active", 25L, 1779858000000L, null, 1779858000000L, 1779858000000L)
        // An item names its target by a kind and an id: "action" points at a milestone task id,
        // "project_task" at a project task id, and "quick" carries its own label in the next
        // argument.
        db.pomodoroItemQueries.insert("pi_t1", "pom_today", "action", "a5", null, 1L, 0L, 0L, null, null, 1779858000000L, 1779858000000L)
        db.pomodoroItemQueries.insert("pi_t2", "pom_today", "project_task", "t6", null, 2L, 1L, 0L, null, null, 1779858000000L, 1779858000000L)
        db.pomodoroItemQueries.insert("pi_t3", "pom_today", "project_task", "t3", null, 3L, 2L, 0L, null, null, 1779858000000L, 1779858000000L)
        db.pomodoroItemQueries.insert("pi_t4", "pom_today", "quick", "qk_inbox", "Inbox zero — répondre aux 3 messages", 4L, 3L, 0L, null, null, 1779858000000L, 1779858000000L)
        // Items with 1 in the flag argument carry a timestamp right after it, while items with 0
        // leave it null, as pi_t5 shows in this session.
        db.pomodoroItemQueries.insert("pi_t5", "pom_today", "action", "a3", null, 4L, 4L, 1L, 1779865200000L, null, 1779858000000L, 1779858000000L)
        db.pomodoroItemQueries.insert("pi_t6", "pom_today", "quick", "qk_read", "Lecture Annie Dillard — chapitre 3", 5L, 5L, 0L, null, null, 1779858000000L, 1779858000000L)

        // Checklist rows belong to item "pi_t1" and use orders 0 to 2, with only the first flagged
        // 1.
        db.pomodoroCheckQueries.insert("pc_t1a", "pi_t1", "Préparer le sac la veille", null, 1L, 0L, 1779858000000L, 1779858000000L)
        db.pomodoroCheckQueries.insert("pc_t1b", "pi_t1", "Boire 500 ml d'eau avant", null, 0L, 1L, 1779858000000L, 1779858000000L)
        db.pomodoroCheckQueries.insert("pc_t1c", "pi_t1", "Étirements 10 min après", null, 0L, 2L, 1779858000000L, 1779858000000L)

        // A finished session: status "done" and a value in the seventh argument, with items below
        // marking 1 for three of its four entries.
        db.pomodoroSessionQueries.insert("pom_y", "2026-05-21", null, "done", 45L, 1779771600000L, 1779818400000L, 1779771600000L, 1779818400000L)
        db.pomodoroItemQueries.insert("pi_y1", "pom_y", "action", "a4", null, 3L, 0L, 1L, 1779786000000L, null, 1779771600000L, 1779771600000L)
        db.pomodoroItemQueries.insert("pi_y2", "pom_y", "project_task", "t1", null, 2L, 1L, 1L, 1779800400000L, null, 1779771600000L, 1779771600000L)
        db.pomodoroItemQueries.insert("pi_y3", "pom_y", "quick", "qk_coach", "Appel coach — bilan semaine", 4L, 2L, 1L, 1779807600000L, null, 1779771600000L, 1779771600000L)
        db.pomodoroItemQueries.insert("pi_y4", "pom_y", "action", "a2", null, 5L, 3L, 0L, null, null, 1779771600000L, 1779771600000L)

        db.pomodoroSessionQueries.insert("pom_m2", "2026-05-20", null, "done", 25L, 1779685200000L, 1779724800000L, 1779685200000L, 1779724800000L)
        db.pomodoroItemQueries.insert("pi_m2_1", "pom_m2", "project_task", "t3", null, 1L, 0L, 1L, 1779699600000L, null, 1779685200000L, 1779685200000L)
        db.pomodoroItemQueries.insert("pi_m2_2", "pom_m2", "action", "a1", null, 3L, 1L, 1L, 1779710400000L, null, 1779685200000L, 1779685200000L)
        db.pomodoroItemQueries.insert("pi_m2_3", "pom_m2", "quick", "qk_audit", "Audit perf site", 4L, 2L, 0L, null, null, 1779685200000L, 1779685200000L)

        db.pomodoroSessionQueries.insert("pom_m3", "2026-05-19", null, "done", 25L, 1779598800000L, 1779634800000L, 1779598800000L, 1779634800000L)
        db.pomodoroItemQueries.insert("pi_m3_1", "pom_m3", "project_task", "t6", null, 2L, 0L, 1L, 1779613200000L, null, 1779598800000L, 1779598800000L)
        db.pomodoroItemQueries.insert("pi_m3_2", "pom_m3", "quick", "qk_review", "Review pull request #84", 3L, 1L, 1L, 1779624000000L, null, 1779598800000L, 1779598800000L)
    }

    /**
     * Describes one finance category to seed; isDefault defaults to false so only entries that set
     * it differ.
     */
    data class FinCatSeed(val id: String, val name: String, val icon: String, val color: String, val isDefault: Boolean = false)

    /**
     * Describes one transaction; toAccountId is set only for transfers and catId may be null, as
     * in tx13.
     */
    data class FinTxSeed(val id: String, val date: String, val accountId: String, val toAccountId: String?, val catId: String?, val type: String, val amount: Long, val description: String?)

    /**
     * Holds an id, a frequency string and a Double rate.
     */
    data class HabitMeta(val id: String, val frequency: String, val rate: Double)

    /** Conversions between ISO dates (yyyy-MM-dd) and days since 1970-01-01. */
    object HabitsDate {
        /**
         * Maps a day count to a weekday index where 0 is Sunday; day 0 gives (0 + 4) % 7 = 4, and
         * day -1 gives ((-1 % 7 + 7) % 7 + 4) % 7 = 3, since the inner + 7 keeps negative counts
         * in range.
         */
        fun dayOfWeekSundayZero(days: Long): Int = (((days % 7L + 7L) % 7L + 4L) % 7L).toInt()

        /**
         * Expects fixed positions yyyy-MM-dd; a shorter string throws
         * StringIndexOutOfBoundsException and non-digit fields throw NumberFormatException.
         */
        fun fromIso(iso: String): Long {
            var year = iso.substring(0, 4).toInt()
            val month = iso.substring(5, 7).toInt()
            val day = iso.substring(8, 10).toInt()
            // Years are counted from March, so January and February belong to the previous year
            // for the arithmetic below.
            if (month <= 2) year--
            val era = (if (year >= 0) year else year - 399) / 400
            val yearOfEra = (year - era * 400).toLong()
            // Months counted from March so that February comes last
            val shiftedMonth = if (month > 2) month - 3 else month + 9
            // With month 3, shiftedMonth is 0 and dayOfYear is (0 + 2) / 5 + day - 1 = day - 1;
            // with month 1, shiftedMonth is 10, so (1530 + 2) / 5 = 306 and dayOfYear is 305 +
            // day.
            val dayOfYear = (shiftedMonth * 153 + 2) / 5 + day - 1
            // 146097 is the number of days in a 400-year Gregorian cycle; yearOfEra / 4 adds leap
            // days, yearOfEra / 100 removes century ones, and subtracting 719468 sets the origin,
            // which toIso adds back.
            return era * 146097L + (yearOfEra / 4 + 365 * yearOfEra - yearOfEra / 100 + dayOfYear) - 719468L
        }

        /**
         * Inverse of fromIso: rebuilds year, month and day from the day count using the same
         * March-based years.
         */
        fun toIso(days: Long): String {
            val shifted = 719468L + days
            // days + 573372 equals shifted - 146096, which makes the division round down when
            // shifted is negative.
            val era = (if (shifted >= 0L) shifted else days + 573372L) / 146097L
            val dayOfEra = shifted - 146097L * era
            // Removes the leap days contained in dayOfEra before dividing by 365, giving a
            // yearOfEra in 0 to 399.
            val yearOfEra = (dayOfEra / 36524L + (dayOfEra - dayOfEra / 1460L) - dayOfEra / 146096L) / 365L
            val year = era * 400L + yearOfEra
            val dayOfYear = dayOfEra - (yearOfEra / 4L + 365L * yearOfEra - yearOfEra / 100L)
            // Inverts the month formula used in fromIso: dayOfYear 0 gives shiftedMonth 0 (March),
            // and dayOfYear 306 gives 10 (January).
            val shiftedMonth = (dayOfYear * 5L + 2L) / 153L
            val day = dayOfYear - (153L * shiftedMonth + 2L) / 5L + 1L
            // shiftedMonth 10 and 11 map to January and February, which belong to the next
            // calendar year, hence year + 1 below.
            val month = if (shiftedMonth < 10L) shiftedMonth + 3L else shiftedMonth - 9L
            // Fields are zero-padded to four, two and two digits, so years 0 to 9999 come out in
            // the same shape fromIso parses.
            return (if (month <= 2L) year + 1L else year).toString().padStart(4, '0') + "-" +
                month.toString().padStart(2, '0') + "-" + day.toString().padStart(2, '0')
        }
    }

    /**
     * Generates a repeatable sequence of doubles from an integer seed: the same seedInt always
     * gives the same sequence.
     */
    class Mulberry32(seedInt: Int) {
        private var state = seedInt
        fun next(): Double {
            // The state moves by a fixed constant each call; Int addition wraps on overflow, so
            // the step never fails.
            var t = state + 0x6D2B79F5
            state = t
            // ushr shifts in zeros, treating the bits as unsigned, and the Int multiplications
            // keep only the low 32 bits.
            t = (t xor (t ushr 15)) * (t or 1)
            t = t xor (t + ((t xor (t ushr 7)) * (t or 61)))
            // Masking with 0xFFFFFFFF reads the signed Int as unsigned, giving 0 to 4294967295.
            val unsigned = (t xor (t ushr 14)).toLong() and 0xFFFFFFFFL
            // Dividing by 4294967296 (2^32) keeps the result in [0, 1); the largest value,
            // 4294967295 / 4294967296, stays below 1.
            return unsigned.toDouble() / 4294967296.0
        }
    }
}
