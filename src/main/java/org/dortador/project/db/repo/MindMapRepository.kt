package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.Mind_map
import com.valriza.db.Mind_map_node
import com.valriza.db.Mind_map_node_note
import com.valriza.db.TeddDatabase
import org.dortador.project.db.ParentKind
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class MindMapRepository(private val db: TeddDatabase) {

    companion object {
        /**
         * This is the spacing between sibling order keys. It leaves room to insert between two
         * neighbours by halving the gap before any renumbering is needed.
         */
        const val GAP = 1024L
        const val GROUP = "group"
    }

    fun observeAll(): Flow<List<Mind_map>> =
        db.mindMapQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    fun observeMap(id: String): Flow<Mind_map?> =
        db.mindMapQueries.selectById(id).asFlow().mapToOneOrNull(Dispatchers.IO)

    /** Cartes mentales générées (ou rattachées) à une compétence. */
    fun observeBySkill(skillId: String): Flow<List<Mind_map>> =
        db.mindMapQueries.selectBySkill(skillId).asFlow().mapToList(Dispatchers.IO)

    fun observeByObjective(objectiveId: String): Flow<List<Mind_map>> =
        db.mindMapQueries.selectByObjective(objectiveId).asFlow().mapToList(Dispatchers.IO)

    suspend fun get(id: String): Mind_map? =
        withContext(Dispatchers.IO) { db.mindMapQueries.selectById(id).executeAsOneOrNull() }

    fun observeNodes(mapId: String): Flow<List<Mind_map_node>> =
        db.mindMapNodeQueries.selectByMap(mapId).asFlow().mapToList(Dispatchers.IO)

    suspend fun nodes(mapId: String): List<Mind_map_node> =
        withContext(Dispatchers.IO) {
            db.mindMapNodeQueries.selectByMap(mapId).executeAsList()
        }

    /** Liens note ↔ nœud d’un plan. */
    fun observeLinks(mapId: String) =
        db.mindMapNodeNoteQueries.selectByMap(mapId).asFlow().mapToList(Dispatchers.IO)

    fun observeLinksOfNode(nodeId: String): Flow<List<Mind_map_node_note>> =
        db.mindMapNodeNoteQueries.selectByNode(nodeId).asFlow().mapToList(Dispatchers.IO)

    /** Crée un plan et son nœud racine, portant le même titre. */
    suspend fun create(title: String, skillId: String? = null,
        objectiveId: String? = null): String = withContext(Dispatchers.IO) {
        val now = nowMillis(); val id = newId("mm")
        db.transaction {
            db.mindMapQueries.insert(id, title.trim(), null, skillId, objectiveId, 0L, now, now)
            db.mindMapNodeQueries.insert(newId("mmn"), id, null, title.trim(), null, null, null, 0L, now, now)
        }
        id
    }

    /** Plan rattaché à un objectif, à son titre et à sa compétence. */
    suspend fun createForObjective(objectiveId: String): String {
        val o = withContext(Dispatchers.IO) { db.objectiveQueries.selectById(objectiveId).executeAsOne() }
        return create(o.title, o.skill_id, o.id)
    }

    /** Plan dont la racine reçoit un enfant par branche. */
    suspend fun createFromTemplate(title: String, branches: List<String>): String {
        val id = create(title)
        val rootId = nodes(id).first { it.parent_id == null }.id
        branches.forEach { addChild(rootId, it) }
        return id
    }

    suspend fun deleteMap(mapId: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.transaction { db.mindMapQueries.softDelete(now, now, mapId) }
    }

    suspend fun setAttachments(mapId: String, skillId: String?, objectiveId: String?) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.mindMapQueries.setAttachments(skillId, objectiveId, now, mapId)
    }

    /** Nœuds repliés d’un plan, gardés en préférence sous [key]. */
    suspend fun setCollapsed(key: String, value: Set<String>) = withContext(Dispatchers.IO) {
        db.appPreferenceQueries.setValue(key, value.joinToString(","))
    }

    // ---- nœuds ---------------------------------------------------------------

    /** Ajoute un enfant en fin de liste. Renvoie son id. */
    suspend fun addChild(parentId: String, text: String = ""): String? =
        withContext(Dispatchers.IO) {
            val parent = db.mindMapNodeQueries.selectById(parentId).executeAsOneOrNull() ?: return@withContext null
            val now = nowMillis()
            val siblings = db.mindMapNodeQueries.selectChildren(parentId).executeAsList()
            val id = newId("mmn")
            db.mindMapNodeQueries.insert(id, parent.map_id, parentId, text, null, null, null,
                (siblings.lastOrNull()?.order_index ?: 0L) + GAP, now, now)
            id
        }

    /** Ajoute un frère juste après [siblingId]. Renvoie son id. */
    suspend fun addSibling(siblingId: String, text: String = ""): String? =
        withContext(Dispatchers.IO) {
            val sib = db.mindMapNodeQueries.selectById(siblingId).executeAsOneOrNull() ?: return@withContext null
            // A root has no parent, so no sibling can be placed after it.
            val parentId = sib.parent_id ?: return@withContext null // pas de frère pour la racine
            val now = nowMillis(); val id = newId("mmn")
            // orderAfter may renumber the whole sibling list, so it shares one transaction with
            // the insert.
            db.transaction {
                val order = orderAfter(parentId, siblingId, now)
                db.mindMapNodeQueries.insert(id, sib.map_id, parentId, text, null, null, null, order, now, now)
            }
            id
        }

    /** Renomme (édition en place). */
    suspend fun rename(nodeId: String, text: String) = withContext(Dispatchers.IO) {
        val n = db.mindMapNodeQueries.selectById(nodeId).executeAsOneOrNull() ?: return@withContext
        val t = text.trim()
        // The text is compared after trimming, so no write or timestamp change happens when only
        // surrounding spaces differ.
        if (t == n.text) return@withContext
        val now = nowMillis()
        db.transaction { db.mindMapNodeQueries.setText(t, now, nodeId) }
    }

    /** Change le texte d’un nœud et renvoie le nœud à jour (null s’il n’existe pas). Le plan ne
     *  garde pas de position : [pos_x] et [pos_y] ne sont pas stockés. */
    suspend fun updateNode(id: String, text: String, pos_x: Double? = null, pos_y: Double? = null): Mind_map_node? {
        rename(id, text)
        return withContext(Dispatchers.IO) { db.mindMapNodeQueries.selectById(id).executeAsOneOrNull() }
    }

    /** Couleur d’un nœud. */
    suspend fun setNodeColor(nodeId: String, color: String?) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.mindMapNodeQueries.setColor(color, now, nodeId)
    }

    /** Couleur d’un plan. */
    suspend fun setColor(mapId: String, color: String?) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.mindMapQueries.setColor(color, now, mapId)
    }

    /** Déplace un nœud dans sa fratrie (dir -1 = avant, +1 = après) puis renumérote la
     *  fratrie. Renvoie vrai si un déplacement a eu lieu. */
    suspend fun moveAmongSiblings(nodeId: String, dir: Int): Boolean = withContext(Dispatchers.IO) {
        val node = db.mindMapNodeQueries.selectById(nodeId).executeAsOneOrNull() ?: return@withContext false
        val parentId = node.parent_id ?: return@withContext false // la racine ne se déplace pas
        val siblings = db.mindMapNodeQueries.selectChildren(parentId).executeAsList()
        val i = siblings.indexOfFirst { it.id == nodeId }
        val j = i + dir
        // dir may be larger than one step. Any target outside the sibling list, or dir = 0,
        // changes nothing and returns false.
        if (i < 0 || j < 0 || j >= siblings.size || dir == 0) return@withContext false
        // The node is removed and then inserted at j. With dir = +1 and i = 0, [A, B, C] becomes
        // [B, A, C]. Renumbering to GAP, 2·GAP, … also restores full gaps for later bisection.
        val reordered = siblings.toMutableList(); val moved = reordered.removeAt(i); reordered.add(j, moved)
        val now = nowMillis()
        db.transaction {
            reordered.forEachIndexed { k, n -> db.mindMapNodeQueries.setOrder((k + 1) * GAP, now, n.id) }
        }
        true
    }

    /** Rattache un nœud (et son sous-arbre) à un autre parent du même plan, en dernière
     *  position. Renvoie vrai si le déplacement a eu lieu. */
    suspend fun reparent(nodeId: String, newParentId: String): Boolean = withContext(Dispatchers.IO) {
        if (nodeId == newParentId) return@withContext false
        val node = db.mindMapNodeQueries.selectById(nodeId).executeAsOneOrNull() ?: return@withContext false
        if (node.parent_id == null) return@withContext false          // la racine reste à sa place
        val parent = db.mindMapNodeQueries.selectById(newParentId).executeAsOneOrNull() ?: return@withContext false
        if (parent.map_id != node.map_id) return@withContext false     // pas de changement de plan
        val all = db.mindMapNodeQueries.selectByMap(node.map_id).executeAsList()
        // A new parent inside the node's own subtree would create a loop. Refusing it also keeps
        // the subtree walk finite.
        if (newParentId in subtree(nodeId, all)) return@withContext false // interdit le cycle
        // The node goes last under the new parent, at the highest key plus GAP, or at GAP when
        // there are no children. If the node is already a child there, its own key counts, so it
        // still moves to the end.
        val order = (all.filter { it.parent_id == newParentId }.maxByOrNull { it.order_index }?.order_index ?: 0L) + GAP
        val now = nowMillis()
        db.mindMapNodeQueries.move(newParentId, order, now, nodeId)
        true
    }

    /** Supprime un nœud ET tout son sous-arbre (cascade). La racine n’est pas supprimable.
     *  Renvoie de quoi annuler via [restore]. */
    suspend fun deleteSubtree(nodeId: String): Deletion = withContext(Dispatchers.IO) {
        val node = db.mindMapNodeQueries.selectById(nodeId).executeAsOneOrNull()
            ?: return@withContext Deletion(emptyList(), emptyList(), emptyList())
        // The root cannot be deleted. An empty Deletion, with isEmpty true, means nothing changed.
        if (node.parent_id == null) return@withContext Deletion(emptyList(), emptyList(), emptyList())
        val all = db.mindMapNodeQueries.selectByMap(node.map_id).executeAsList()
        val ids = subtree(nodeId, all)
        val now = nowMillis()
        val links = mutableListOf<String>(); val notes = mutableListOf<String>()
        db.transaction {
            // Only links active at deletion time are soft-deleted and recorded. restore therefore
            // revives exactly those and leaves links deleted earlier as they were.
            ids.forEach { id ->
                db.mindMapNodeQueries.softDelete(now, now, id)
                // les liens note ↔ nœud actifs suivent le nœud
                db.mindMapNodeNoteQueries.selectByNodeAnyState(id).executeAsList().filter { it.is_deleted == 0L }
                    .forEach { link -> db.mindMapNodeNoteQueries.softDelete(now, now, link.id); links.add(link.id) }
            }
        }
        Deletion(ids, links, notes)
    }

    /** Annulation d’une suppression : ressuscite tout ce qui a été marqué supprimé. */
    suspend fun restore(d: Deletion) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // The undo runs as one transaction, so it applies fully or not at all.
        db.transaction {
            d.nodeIds.forEach { db.mindMapNodeQueries.restore(now, it) }
            d.linkIds.forEach { db.mindMapNodeNoteQueries.restore(now, it) }
            d.noteIds.forEach { db.noteQueries.restore(now, it) }
        }
    }

    data class Deletion(val nodeIds: List<String>, val linkIds: List<String>, val noteIds: List<String>) {
        /**
         * Emptiness is judged by nodes only, because links are recorded only alongside a deleted
         * node.
         */
        val isEmpty get() = nodeIds.isEmpty()
    }

    /** Ids du nœud [rootId] et de tous ses descendants, parcours en profondeur. */
    private fun subtree(rootId: String, nodes: List<Mind_map_node>): List<String> {
        // Grouping by parent_id once keeps the walk linear in the node count. The result always
        // starts with rootId.
        val children = nodes.groupBy { it.parent_id }
        val out = ArrayList<String>()
        val seen = HashSet<String>()
        val stack = ArrayDeque<String>()
        stack.addLast(rootId)
        while (stack.isNotEmpty()) {
            val id = stack.removeLast()
            if (!seen.add(id)) continue
            out.add(id)
            children[id]?.forEach { stack.addLast(it.id) }
        }
        return out
    }

    // ---- fratrie / insertion --------------------------------------------------

    /** Clé d’ordre pour insérer juste après [afterId] dans la fratrie, par bisection ;
     *  renumérote la fratrie si l’intervalle est épuisé. */
    private fun orderAfter(parentId: String, afterId: String, now: Long): Long {
        val siblings = db.mindMapNodeQueries.selectChildren(parentId).executeAsList()
        val i = siblings.indexOfFirst { it.id == afterId }.let { if (it < 0) -1 else it }
        val after = siblings[i].order_index
        val nextAfter = siblings.getOrNull(i + 1)
        // Worked numbers: after at 1024 with the next sibling at 2048 gives 1536. About ten such
        // halvings leave a gap under 2, which forces the renumbering branch.
        return when {
            nextAfter == null ->
                // en fin de liste : cran libre au-delà
                after + GAP
            nextAfter.order_index - after >= 2L ->
                // un cran libre entre les deux
                after + (nextAfter.order_index - after) / 2
            else -> {
                // collision : on renumérote la fratrie et on se place juste après
                siblings.forEachIndexed { k, n -> db.mindMapNodeQueries.setOrder((k + 1) * GAP, now, n.id) }
                (i + 1) * GAP + GAP / 2
            }
        }
    }

    // ---- liens note ↔ nœud ------------------------------------------------------

    /** Rattache une note à un nœud. Idempotent : si la note est déjà liée et active,
     *  renvoie le lien existant. */
    suspend fun attachNote(nodeId: String, noteId: String): String = withContext(Dispatchers.IO) {
        val now = nowMillis()
        val links = db.mindMapNodeNoteQueries.selectByNodeAnyState(nodeId).executeAsList().filter { it.note_id == noteId }
        links.firstOrNull { it.is_deleted == 0L } // lien actif, déjà fait
            ?.let { return@withContext it.id }
        // lien supprimé pas encore synchronisé : on le restaure plutôt que d’en créer un autre
        links.firstOrNull { it.synced_at == null }?.let {
            db.mindMapNodeNoteQueries.restore(now, it.id)
            return@withContext it.id
        }
        // A deleted link that was already synced is not reused. A new link is created after the
        // node's last active link.
        val siblings = db.mindMapNodeNoteQueries.selectByNode(nodeId).executeAsList()
        val id = newId("mml")
        db.mindMapNodeNoteQueries.insert(id, nodeId, noteId,
            (siblings.lastOrNull()?.order_index ?: 0L) + GAP, now, now)
        id
    }

    /** Détache une note du nœud. Idempotent : tout lien actif de cette note vers ce nœud
     *  est supprimé. */
    suspend fun detachNote(nodeId: String, noteId: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.mindMapNodeNoteQueries.selectByNode(nodeId).executeAsList()
            .filter { it.note_id == noteId }
            .forEach { db.mindMapNodeNoteQueries.softDelete(now, now, it.id) }
    }

    // ---- Génération depuis une compétence -------------------------------------

    /** Un nœud à générer : où il se range et ce qu’il montre. */
    data class Spec(
        val kind: String,
        val id: String,
        val parent: Pair<String, String>?,
        val text: String,
        val note: String? = null,
    ) {
        /**
         * Keying on (kind, id) lets a step and its level share st.id without colliding.
         */
        val key get() = kind to id
    }

    /** La clé est (kind, id) et non l’id seul : deux éléments de types différents peuvent
     *  partager un id. */
    private fun skillSpecs(skillId: String): List<Spec> {
        val s = db.skillQueries.selectById(skillId).executeAsOneOrNull() ?: return emptyList()
        val out = mutableListOf<Spec>()
        val root = Spec("skill", skillId, null, s.name, s.intention)
        out.add(root)

        fun group(stem: String, label: String): Pair<String, String> {
            out.add(Spec("group", "$skillId/$stem", root.key, label))
            return "group" to "$skillId/$stem"
        }

        fun gather(objectiveId: String, parent: Pair<String, String>, title: String, description: String?) {
            val key = "objective" to objectiveId
            out.add(Spec("objective", objectiveId, parent, title, description))
            // jalons de l’objectif
            db.milestoneQueries.selectByObjective(objectiveId).executeAsList()
                .forEach { out.add(Spec("milestone", it.id, key, it.title, it.description)) }
        }

        // Parcours — le palier d’une étape « projet » est porté par l’étape elle-même.
        val steps = db.parcoursStepQueries.selectBySkill(skillId).executeAsList()
        // Projects reached through a step are left out of the Projets group below.
        val boundProjects = steps.mapNotNull { it.project_id }.toSet()
        if (steps.isNotEmpty()) {
            val g = group("parcours", "Parcours")
            steps.forEach { st ->
                val stepKey = "parcours_step" to st.id
                // Blank parts are dropped. Code "A1" and title "Intro" give "A1 · Intro", and when
                // both are blank the label is empty.
                val label = listOf(st.code, st.title).filter { it.isNotBlank() }.joinToString(" · ")
                out.add(Spec("parcours_step", st.id, g, label, st.summary))
                if (st.kind == "projet" && !st.level_name.isNullOrBlank())
                    // The level reuses the step's id; its kind keeps the key distinct.
                    out.add(Spec("parcours_level", st.id, stepKey, "Palier : ${st.level_name}", st.level_desc))
                db.objectiveQueries.selectByStep(st.id).executeAsList()
                    .forEach { gather(it.id, stepKey, it.title, it.description) }
            }
        }
        // Objectifs — ceux rattachés à un step déjà pris en compte ne sont pas dupliqués
        val stepIds = steps.map { it.id }.toSet()
        val strays = db.objectiveQueries.selectAll().executeAsList()
            .filter { it.skill_id == skillId && (it.step_id == null || it.step_id !in stepIds) }
        if (strays.isNotEmpty()) {
            val g = group("objectifs", "Objectifs")
            strays.forEach { gather(it.id, g, it.title, it.description) }
        }
        // Projets — hors ceux déjà liés à une étape du parcours
        val projects = db.projectQueries.selectAll().executeAsList()
            .filter { it.skill_id == skillId && it.id !in boundProjects }
        if (projects.isNotEmpty()) {
            val g = group("projets", "Projets")
            projects.forEach { out.add(Spec("project", it.id, g, it.name, it.description)) }
        }
        // Recueil — compétences et leurs critères
        val competences = db.competenceQueries.selectBySkill(skillId).executeAsList()
        if (competences.isNotEmpty()) {
            val g = group("recueil", "Recueil")
            competences.forEach { c ->
                val key = "competence" to c.id
                out.add(Spec("competence", c.id, g, c.name, c.description))
                db.competenceCriterionQueries.selectByCompetence(c.id).executeAsList().forEach { crit ->
                    val tag = if (crit.level > 0) " · niveau ${crit.level}" else ""
                    out.add(Spec("competence_criterion", crit.id, key, "${crit.label}$tag", crit.description))
                }
            }
        }
        // Flashcards
        val cards = db.flashcardQueries.selectAll().executeAsList().filter { it.skill_id == skillId }
        if (cards.isNotEmpty()) {
            val g = group("cartes", "Cartes mémoire")
            // Au-delà de 60 cartes, on les regroupe par boîte
            val byBox = cards.size > 60
            fun parentFor(box: Long): Pair<String, String> {
                if (!byBox) return g
                val key = "group" to "$skillId/boite-$box"
                // Each box group is added once, just before its first card, so parents stay ahead
                // of children for materialize.
                if (out.none { it.key == key })
                    out.add(Spec("group", "$skillId/boite-$box", g, "Boîte $box", null))
                return key
            }
            cards.forEach { c ->
                val parent = parentFor(c.box)
                // Back and note are joined by a blank line. When both are blank the result is
                // empty, and materialize creates no note for it.
                val note = listOfNotNull(
                    c.back.takeIf { it.isNotBlank() },
                    c.note?.takeIf { it.isNotBlank() },
                ).joinToString("\n\n")
                out.add(Spec("flashcard", c.id, parent, c.front, note))
            }
        }
        return out
    }

    /** Crée dans le plan [mapId] les nœuds des [specs] absents de [live] et de [known], en
     *  fin de fratrie, avec leur note éventuelle. Renvoie le nombre de nœuds créés. */
    private fun materialize(
        mapId: String,
        specs: List<Spec>,
        live: Map<Pair<String, String>, String>,
        known: Set<Pair<String, String>>,
        now: Long,
    ): Int {
        val idOf = live.toMutableMap()
        val lastOrder = mutableMapOf<String?, Long>()
        var added = 0
        for (spec in specs) {
            // Keys generated once before are in known even if their node was later deleted, so
            // they are skipped and a refresh never brings back what the user removed.
            if (spec.key in idOf || spec.key in known) continue
            val parentKey = spec.parent
            // parent absent du plan : l’élément est ignoré
            val parentId = if (parentKey != null) idOf[parentKey] ?: continue else null
            val id = newId("mmn")
            // Caches the last key given to each parent during this run, so consecutive children
            // get previous + GAP without a reread. The first new child of an existing parent goes
            // after its current last child, and a root-level node starts at GAP.
            val previous = lastOrder[parentId]
                ?: parentId?.let { db.mindMapNodeQueries.selectChildren(it).executeAsList().lastOrNull()?.order_index }
                ?: 0L
            val order = previous + GAP
            lastOrder[parentId] = order
            db.mindMapNodeQueries.insert(id, mapId, parentId, spec.text, null, spec.kind, spec.id, order, now, now)
            // A blank note creates no note row. A non-blank one is attached to the new node
            // through ParentKind.MindMapNode.
            spec.note?.takeIf { it.isNotBlank() }?.let {
                db.noteQueries.insert(newId("n"), ParentKind.MindMapNode.raw, id, null, it, null, 0L, 0L,
                    null, null, 0L, now, now)
            }
            idOf[spec.key] = id
            added++
        }
        return added
    }

    /** Première carte mentale rattachée à une compétence. */
    suspend fun firstBySkill(skillId: String): Mind_map? =
        withContext(Dispatchers.IO) { db.mindMapQueries.selectBySkill(skillId).executeAsList().firstOrNull() }

    /** Génère une carte mentale à partir d’une compétence. Renvoie son id, ou null si la
     *  compétence n’existe pas. */
    suspend fun fromSkill(skillId: String): String? =
        withContext(Dispatchers.IO) {
            val skill = db.skillQueries.selectById(skillId).executeAsOneOrNull() ?: return@withContext null
            val specs = skillSpecs(skillId)
            val now = nowMillis()
            val id = newId("mm")
            // The map row and all its generated nodes are written in one transaction.
            db.transaction {
                db.mindMapQueries.insert(id, skill.name, null, skillId, null, now, now, now)
                // A new map has no nodes yet, so there are no live or known keys.
                materialize(id, specs, emptyMap(), emptySet(), now)
            }
            id
        }

    /** Aperçu de la génération : nombre d’éléments par type, sans la racine ni les groupes. */
    suspend fun previewFromSkill(skillId: String): Map<String, Int> =
        withContext(Dispatchers.IO) {
            // drop(1) removes the root, which skillSpecs always adds first. A missing skill yields
            // an empty map.
            skillSpecs(skillId).drop(1).filter { it.kind != "group" }.groupingBy { it.kind }.eachCount()
        }

    /** Ajoute à un plan généré les éléments apparus depuis dans sa compétence ; ce qui y a
     *  déjà figuré, même supprimé, n’est pas recréé. Renvoie le nombre de nœuds ajoutés. */
    suspend fun refreshFromSkill(mapId: String): Int =
        withContext(Dispatchers.IO) {
            val map = db.mindMapQueries.selectById(mapId).executeAsOneOrNull() ?: return@withContext 0
            val skillId = map.skill_id ?: return@withContext 0
            val specs = skillSpecs(skillId)

            // Only nodes carrying a source count as generated. Nodes added by hand never affect
            // what gets created.
            val existing = db.mindMapNodeQueries.selectByMapAnyState(mapId).executeAsList()
                .filter { it.source_kind != null && it.source_id != null }
            // nœuds actifs, par clé de source
            val live = existing.filter { it.is_deleted == 0L }.associate { (it.source_kind!! to it.source_id!!) to it.id }
            // toutes les clés déjà générées, supprimées comprises
            val stale = existing.map { it.source_kind!! to it.source_id!! }.toSet()
            val now = nowMillis()
            var added = 0
            db.transaction {
                added = materialize(mapId, specs, live, stale, now)
            }
            added
        }
}
