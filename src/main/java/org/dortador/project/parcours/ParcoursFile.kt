/*
 * Reads a JSON description of a learning path and turns it into a tree of plan objects: steps
 * become either modules (objectives, then tasks, then micro steps) or projects (actions), each
 * level parsed by its own private function. Every level appends messages to the same two lists,
 * passed down from parse: errors reject the file, warnings are kept beside the plan. If any error
 * occurs, parse returns Failed carrying all of them; otherwise it returns Ok with the plan. Most
 * fields accept a French key or an English fallback. Declared minute totals are only checked
 * against the computed ones and never override them.
 */
package org.dortador.project.parcours

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/** Bornes d'une micro‑capacité, en minutes. */
const val PARCOURS_MICRO_MIN: Int = 5
const val PARCOURS_MICRO_MAX: Int = 20

/** Les quatre types de séquence : code court → libellé. */
val PARCOURS_KINDS: Map<String, String> = linkedMapOf(
    "th" to "Théorie",
    "pr" to "Pratique",
    "at" to "Autonomie",
    "ev" to "Évaluation",
)

/**
 * Stateless parser: only the shared Json configuration is held, and all accumulated messages live
 * in lists created per parse call.
 */
object ParcoursFile {

    // isLenient lets the reader accept relaxed syntax such as unquoted keys and string values.
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    // Returns null instead of throwing when the element has another shape, so callers can report
    // the problem as a message.
    fun arrayOf(element: JsonElement): JsonArray? = element as? JsonArray

    /** Reads a number, accepting decimal values (truncated) and numeric strings. */
    fun intOf(element: JsonElement): Int? {
        // JsonNull is itself a JsonPrimitive, so it must be excluded explicitly to yield null.
        val primitive = (element as? JsonPrimitive)?.takeUnless { it is JsonNull } ?: return null
        // Examples: 12.9 gives 12, -3.5 gives -3, "7" gives 7; Double.toInt clamps values beyond
        // the Int range.
        primitive.content.toDoubleOrNull()?.let { return it.toInt() }
        return primitive.contentOrNull?.trim()?.toIntOrNull()
    }

    fun objectOf(element: JsonElement): JsonObject? = element as? JsonObject

    // Numbers and booleans are returned as their text, so a title written as 42 becomes "42".
    fun stringOf(element: JsonElement): String? {
        val primitive = (element as? JsonPrimitive)?.takeUnless { it is JsonNull } ?: return null
        return primitive.contentOrNull
    }

    /** Warns when the declared "min" of an entry differs from the sum of its children. */
    fun checkDeclaredMinutes(label: String, obj: JsonObject, actual: Int, warnings: MutableList<String>) {
        // A missing or non-numeric "min" means nothing to check; e.g. a declared 45 against
        // children totalling 40 adds a warning, and 40 is what the plan keeps.
        val declared = obj["min"]?.let { intOf(it) } ?: return
        if (declared != actual) {
            warnings.add("$label annonce $declared min, ses enfants font $actual min ; on retient $actual.")
        }
    }

    /** Trimmed, non-empty string value of [key], or null. */
    fun stringField(key: String, obj: JsonObject): String? =
        obj[key]?.let { stringOf(it) }?.trim()?.takeIf { it.isNotEmpty() }

    fun parse(text: String): ParcoursParse {
        // A root that parses but is not an object also throws here (from jsonObject) and is
        // reported the same way.
        val root: JsonObject = try {
            json.parseToJsonElement(text).jsonObject
        } catch (e: Exception) {
            // Only the first line of the library message is kept, to keep the error short.
            val firstLine = e.message?.lineSequence()?.firstOrNull()
            return ParcoursParse.Failed(listOf("Le fichier n'est pas un JSON lisible : ".plus(firstLine ?: "")))
        }

        val errors = ArrayList<String>()
        val warnings = ArrayList<String>()

        val meta = root["meta"]?.let { objectOf(it) }

        // The root value wins over meta.competence; an absent name is an error but parsing
        // continues so further errors are collected too.
        val competence = (stringField("competence", root) ?: meta?.let { stringField("competence", it) })
            ?.trim() ?: ""
        if (competence.isEmpty()) {
            errors.add("Le nom de la compétence manque (« competence » ou « meta.competence »).")
        }

        val slug = (stringField("slug", root) ?: meta?.let { stringField("slug", it) })
            ?.trim()?.takeIf { it.isNotEmpty() }

        // Steps come either from a "parcours" list or from an "items" map ordered by "ordre".
        val steps: List<Pair<String, JsonObject>> = when {
            // Steps are numbered from 1 in messages; invalid entries are dropped after recording
            // an error.
            root["parcours"] is JsonArray -> root["parcours"]!!.jsonArray.mapIndexedNotNull { index, element ->
                val number = index + 1
                val obj = objectOf(element)
                if (obj == null) {
                    errors.add("L'étape n° $number n'est pas un objet.")
                    null
                } else {
                    // "id" takes precedence over "code".
                    val code = stringField("id", obj) ?: stringField("code", obj)
                    if (code == null) {
                        errors.add("L'étape n° $number n'a pas d'identifiant.")
                        null
                    } else {
                        code to obj
                    }
                }
            }

            root["items"] is JsonObject -> {
                val items = root["items"]!!.jsonObject
                // Non-string entries in "ordre" are dropped; without "ordre" the keys' file order
                // is used.
                val order: List<String> = root["ordre"]?.let { arrayOf(it) }?.mapNotNull { stringOf(it) }
                    ?: items.keys.toList()
                if (root["ordre"] == null) {
                    warnings.add("Aucun « ordre » : les étapes suivent l'ordre du fichier.")
                }
                // Listed codes with no matching item are errors, while items not listed are only
                // skipped with a warning.
                val unknown = order.filter { !items.containsKey(it) }
                if (unknown.isNotEmpty()) {
                    errors.add("Codes dans « ordre » sans étape correspondante : ${unknown.joinToString(", ")}.")
                }
                val skipped = items.keys.filter { it !in order }
                if (skipped.isNotEmpty()) {
                    warnings.add("Étapes absentes de « ordre », ignorées : ${skipped.joinToString(", ")}.")
                }
                // "ordre" alone decides which steps exist and in what order; a code listed twice
                // yields the same step twice, which the duplicate check below rejects.
                order.mapNotNull { code ->
                    items[code]?.let { objectOf(it) }?.let { code to it }
                }
            }

            else -> {
                errors.add("Aucune étape : il faut « parcours » (liste) ou « items » + « ordre ».")
                emptyList()
            }
        }

        val levels = root["paliers"]?.let { objectOf(it) }

        // Insertion-ordered set: the first occurrence of a code is kept and every later one is
        // reported.
        val seen = LinkedHashSet<String>()
        val parsedSteps = steps.mapNotNull { (code, obj) ->
            if (!seen.add(code)) {
                errors.add("Le code « $code » apparaît deux fois.")
                return@mapNotNull null
            }
            val title = stringField("titre", obj) ?: stringField("title", obj)
            if (title == null) {
                errors.add("L'étape $code n'a pas de titre.")
                return@mapNotNull null
            }
            val kind = stringField("kind", obj) ?: stringField("genre", obj)
            // Without an explicit kind, a step with actions or a code starting with "P" is a project.
            val isProject = when (kind) {
                "projet", "project" -> true
                "module" -> false
                else -> obj["actions"] != null || code.startsWith("P")
            }
            // Both branches return null on failure after recording errors, so mapNotNull drops
            // that step.
            if (isProject) {
                parseProject(code, title, obj, levels, errors, warnings)
            } else {
                parseModule(code, title, obj, errors, warnings)
            }
        }

        // Added only when nothing else went wrong, so a path whose steps all failed reports those
        // failures instead.
        if (parsedSteps.isEmpty() && errors.isEmpty()) {
            errors.add("Le parcours ne contient aucune étape.")
        }
        if (errors.isNotEmpty()) {
            return ParcoursParse.Failed(errors)
        }

        // The plan must exist before meta.total_min can be compared with its totalMinutes.
        val plan = ParcoursPlan(slug, competence, parsedSteps, warnings)
        meta?.get("total_min")?.let { intOf(it) }?.let { declared ->
            if (declared != plan.totalMinutes) {
                warnings.add(
                    "meta.total_min annonce $declared min, le parcours en fait ${plan.totalMinutes} ; on retient ${plan.totalMinutes}."
                )
            }
        }
        // Copying with a snapshot of the list includes the warning that may have been added after
        // the plan was built.
        return ParcoursParse.Ok(plan.copy(warnings = warnings.toList()))
    }

    private fun parseModule(
        code: String,
        title: String,
        obj: JsonObject,
        errors: MutableList<String>,
        warnings: MutableList<String>,
    ): ParcoursModulePlan? {
        // "objectifs" must be an array; a module without it produces no plan at all.
        val objectives = obj["objectifs"]?.let { arrayOf(it) }
        if (objectives == null) {
            errors.add("Le module $code n'a pas d'« objectifs ».")
            return null
        }
        // Failed objectives are dropped here, but their errors still make the whole parse fail.
        val objectivePlans = objectives.mapIndexedNotNull { index, element ->
            parseObjective(code, index + 1, element, errors, warnings)
        }
        val summary = stringField("resume", obj) ?: stringField("summary", obj)
        val plan = ParcoursModulePlan(code, title, summary, objectivePlans)
        checkDeclaredMinutes("Le module $code", obj, plan.minutes, warnings)
        return plan
    }

    private fun parseObjective(
        moduleCode: String,
        number: Int,
        element: JsonElement,
        errors: MutableList<String>,
        warnings: MutableList<String>,
    ): ParcoursObjectivePlan? {
        val obj = objectOf(element)
        if (obj == null) {
            errors.add("$moduleCode : l'objectif n° $number n'est pas un objet.")
            return null
        }
        // Default id is the module code plus position, e.g. the third objective of "M2" becomes
        // "M2.3".
        val id = stringField("id", obj) ?: "$moduleCode.$number"
        val title = stringField("titre", obj)
        if (title == null) {
            errors.add("L'objectif $id n'a pas de titre.")
            return null
        }
        val tasks = obj["taches"]?.let { arrayOf(it) }
        if (tasks == null) {
            errors.add("L'objectif $id n'a pas de « taches ».")
            return null
        }
        val taskPlans = tasks.mapIndexedNotNull { index, task ->
            parseTask(id, index + 1, task, errors, warnings)
        }
        val outcome = stringField("resultat", obj) ?: stringField("outcome", obj)
        val plan = ParcoursObjectivePlan(id, title, outcome, taskPlans)
        checkDeclaredMinutes("L'objectif $id", obj, plan.minutes, warnings)
        return plan
    }

    private fun parseTask(
        objectiveId: String,
        number: Int,
        element: JsonElement,
        errors: MutableList<String>,
        warnings: MutableList<String>,
    ): ParcoursTaskPlan? {
        val obj = objectOf(element)
        if (obj == null) {
            errors.add("$objectiveId : la tâche n° $number n'est pas un objet.")
            return null
        }
        // Default id extends the objective id, e.g. the second task of "M2.3" becomes "M2.3.2",
        // and its micro steps are labelled "M2.3.2, micro n° 1" and so on.
        val id = stringField("id", obj) ?: "$objectiveId.$number"
        val title = stringField("titre", obj)
        if (title == null) {
            errors.add("La tâche $id n'a pas de titre.")
            return null
        }
        // "micro" is tried first, then "micros"; a non-array value under "micro" also falls back
        // to "micros".
        val micros = obj["micro"]?.let { arrayOf(it) } ?: obj["micros"]?.let { arrayOf(it) }
        if (micros == null) {
            errors.add("La tâche $id n'a pas de « micro ».")
            return null
        }
        val microPlans = micros.mapIndexedNotNull { index, micro ->
            parseMicro("$id, micro n° ${index + 1}", micro, errors, warnings)
        }
        val plan = ParcoursTaskPlan(id, title, microPlans)
        checkDeclaredMinutes("La tâche $id", obj, plan.minutes, warnings)
        return plan
    }

    /** A micro step is either [title, minutes, kind] or an object with the same fields. */
    private fun parseMicro(
        label: String,
        element: JsonElement,
        errors: MutableList<String>,
        warnings: MutableList<String>,
    ): ParcoursMicroPlan? {
        // Array form reads positions 0, 1 and 2, and missing positions become null; any other
        // element type leaves every field null and so fails on the title.
        val (rawTitle, minutes, rawKind) = when (element) {
            is JsonArray -> Triple(
                element.getOrNull(0)?.let { stringOf(it) },
                element.getOrNull(1)?.let { intOf(it) },
                element.getOrNull(2)?.let { stringOf(it) },
            )

            is JsonObject -> Triple(
                stringField("titre", element) ?: stringField("title", element),
                element["min"]?.let { intOf(it) } ?: element["minutes"]?.let { intOf(it) },
                stringField("type", element) ?: stringField("kind", element),
            )

            else -> Triple(null, null, null)
        }
        if (rawTitle == null || rawTitle.isBlank()) {
            errors.add("$label : titre manquant.")
            return null
        }
        // Zero or negative durations are errors, whereas durations outside 5 to 20 minutes only
        // warn and are kept, e.g. 30 gives a warning.
        if (minutes == null || minutes <= 0) {
            errors.add("$label : durée manquante ou nulle.")
            return null
        }
        if (minutes < 5 || minutes > 20) {
            warnings.add("$label : $minutes min, hors de la fourchette 5 à 20 min.")
        }
        // Absent or blank kind defaults to "pr"; case is folded, so "TH" becomes "th"; an unknown
        // kind only warns and is stored as given.
        val kind = rawKind?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: "pr"
        if (!PARCOURS_KINDS.containsKey(kind)) {
            warnings.add(
                "$label : nature « $kind » inconnue (attendu : ${PARCOURS_KINDS.keys.joinToString(", ")})."
            )
        }
        // The array form's title is not trimmed earlier, so trimming happens here.
        return ParcoursMicroPlan(rawTitle.trim(), minutes, kind)
    }

    private fun parseProject(
        code: String,
        title: String,
        obj: JsonObject,
        levels: JsonObject?,
        errors: MutableList<String>,
        warnings: MutableList<String>,
    ): ParcoursProjectPlan? {
        // Level data is looked up in "paliers" under the project's own code.
        val level = levels?.get(code)?.let { objectOf(it) }
        val actions = obj["actions"]?.let { arrayOf(it) }
        if (actions == null) {
            errors.add("Le projet $code n'a pas d'« actions ».")
            return null
        }
        val actionPlans = actions.mapIndexedNotNull { index, action ->
            parseAction(code, index + 1, action, errors)
        }
        // A missing "livrables" gives an empty list; blank entries and non-primitive entries are
        // dropped.
        val deliverables: List<String> = obj["livrables"]?.let { arrayOf(it) }
            ?.mapNotNull { stringOf(it)?.trim()?.takeIf { value -> value.isNotEmpty() } }
            ?: emptyList()
        // Values on the project itself take precedence over its "paliers" entry; desc is tried as
        // "desc", then "niveau_desc", then the palier's "desc".
        val levelName = stringField("niveau", obj) ?: level?.let { stringField("niveau", it) }
        val levelDesc = stringField("desc", obj) ?: stringField("niveau_desc", obj)
            ?: level?.let { stringField("desc", it) }
        if (levelName == null) {
            warnings.add("Le projet $code n'annonce pas de palier (« niveau »).")
        }
        val context = stringField("contexte", obj) ?: stringField("context", obj)
        val plan = ParcoursProjectPlan(code, title, context, deliverables, levelName, levelDesc, actionPlans)
        checkDeclaredMinutes("Le projet $code", obj, plan.minutes, warnings)
        return plan
    }

    private fun parseAction(
        projectCode: String,
        number: Int,
        element: JsonElement,
        errors: MutableList<String>,
    ): ParcoursActionPlan? {
        val obj = objectOf(element)
        if (obj == null) {
            errors.add("$projectCode : l'action n° $number n'est pas un objet.")
            return null
        }
        // Default id swaps the project code's first character for "A", e.g. the second action of
        // "P3" becomes "A3.2".
        val id = stringField("id", obj) ?: ("A" + projectCode.drop(1) + "." + number)
        val title = stringField("titre", obj)
        if (title == null) {
            errors.add("L'action $id n'a pas de titre.")
            return null
        }
        // "min" is tried before "minutes", and decimals are truncated by intOf.
        val minutes = obj["min"]?.let { intOf(it) } ?: obj["minutes"]?.let { intOf(it) }
        if (minutes == null) {
            errors.add("L'action $id n'a pas de durée.")
            return null
        }
        val deliverable = stringField("livrable", obj) ?: stringField("deliverable", obj)
        val acceptance = stringField("critere", obj) ?: stringField("acceptance", obj)
        return ParcoursActionPlan(id, title, minutes, deliverable, acceptance)
    }
}
