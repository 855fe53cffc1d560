/*
 * CoreFacts builds the JSON text of core events. Each public function hands a type name and a
 * writer to fact. fact gives the writer a fresh Fields buffer, which it fills with ",key:value"
 * pairs, then wraps that text after the "type" entry. Nested steps and leaves are built as JSON
 * text by stepJson and leafJson, and every string goes through quote for escaping.
 */
package org.dortador.project.core

/**
 * Faits confiés au noyau : chaque fonction renvoie le JSON d'un événement
 * `{"type":"…", champs…}` que [CoreSession.record] transmet.
 */
object CoreFacts {
    /** Plage des minutes d'une parcelle : une micro-tâche dure de 5 à 10 minutes. */
    val defaultScale: IntRange = 5..10

    /** Champs d'un fait, écrits à la suite. */
    class Fields {
        /**
         * Internal so that fact can read the collected pairs once the writer has finished.
         */
        internal val out = StringBuilder()

        fun put(key: String, value: String) = putRaw(key, quote(value))

        /**
         * Each pair begins with a comma because fact always places it after the "type" entry. The
         * raw text is appended unchanged, so the caller must pass valid JSON.
         */
        fun putRaw(key: String, raw: String) {
            out.append(',').append(quote(key)).append(':').append(raw)
        }
    }

    /** Chaîne JSON entre guillemets. */
    fun quote(s: String): String = buildString {
        append('"')
        for (c in s) when {
            c == '"' || c == '\\' -> append('\\').append(c)
            c == '\n' -> append("\\n")
            c < ' ' -> append("\\u%04x".format(c.code))
            else -> append(c)
        }
        append('"')
    }

    /**
     * Uses Kotlin's Double.toString, so 12.5 gives "12.5" and 3.0 gives "3.0".
     */
    fun formatAmount(value: Double): String = value.toString()

    /**
     * A writer that calls put("id", "h1") on its Fields produces {"type":"X","id":"h1"} for type
     * "X". The writer's return value is ignored.
     */
    private fun fact(type: String, write: (Fields) -> Any?): String =
        Fields().apply { write(this) }.out.let { "{\"type\":${quote(type)}$it}" }

    /** Étape déclarée d'un parcours, avec ses feuilles. */
    class ParcoursStepFact(
        val code: String,
        val nom: String,
        val isProjet: Boolean,
        val niveau: String?,
        val fils: List<ParcoursLeafFact>,
    )

    class ParcoursLeafFact(val code: String, val nom: String, val minutes: Int, val souvenir: String?)

    /**
     * Minutes are raised to at least 1, so 0 or -3 is written as 1. A null souvenir is written as
     * an empty string.
     */
    private fun leafJson(leaf: ParcoursLeafFact) =
        "{\"id\":${quote(leaf.code)},\"titre\":${quote(leaf.nom)}," +
            "\"minutes\":${leaf.minutes.coerceAtLeast(1)},\"nature\":${quote(leaf.souvenir.orEmpty())}}"

    /**
     * A null niveau is written as the JSON literal null, not as a quoted string. genre is "projet"
     * or "module" depending on isProjet.
     */
    private fun stepJson(step: ParcoursStepFact) =
        "{\"code\":${quote(step.code)},\"titre\":${quote(step.nom)}," +
            "\"genre\":${quote(if (step.isProjet) "projet" else "module")}," +
            "\"palier\":${step.niveau?.let { quote(it) } ?: "null"}," +
            "\"feuilles\":[${step.fils.joinToString(",") { leafJson(it) }}]}"

    /**
     * The card id, skill id and success flag go to CardResultFieldsWriter, which writes the pairs
     * that follow the type.
     */
    fun flashcardReviewed(cardId: String, skillId: String?, reussi: Boolean) =
        fact("FlashcardReviewed", CardResultFieldsWriter(cardId, skillId, reussi))

    fun competenceCreated(id: String, nom: String, categorie: String) =
        fact("CompetenceCreated", CoreFactsEntryWriter(id, nom, 0, categorie))

    fun languageAttempt(languageId: String, attempt: String, intention: String) =
        fact("LanguageAttempt", CoreFactsEntryWriter(languageId, attempt, 1, intention))

    fun parcoursDeclared(competenceId: String, competenceNom: String, paliers: List<ParcoursStepFact>) =
        fact("ParcoursDeclared", CoreFactsEntryWriter(competenceId, competenceNom, 2, paliers.map { stepJson(it) }))

    fun goalCreated(goalId: String, title: String) = fact("GoalCreated", CoreFactsFieldWriter(goalId, 0, title))

    fun growthReflection(goalId: String, reflexion: String) =
        fact("GrowthReflection", CoreFactsFieldWriter(goalId, 1, reflexion))

    fun parcoursLeafCompleted(competenceId: String, leafId: String) =
        fact("ParcoursLeafCompleted", CoreFactsFieldWriter(competenceId, 2, leafId))

    fun parcoursLeafReopened(competenceId: String, leafId: String) =
        fact("ParcoursLeafReopened", CoreFactsFieldWriter(competenceId, 3, leafId))

    fun goalMissed(goalId: String, title: String) = fact("GoalMissed", CoreFactsFieldWriter(goalId, 4, title))

    fun focusStarted(skillId: String, taskTitle: String) =
        fact("FocusStarted", CoreFactsFieldWriter(skillId, 5, taskTitle))

    /** Sans durée, une parcelle prend la borne haute de [defaultScale] ; la durée est bornée. */
    fun goalDecomposed(goalId: String, parcelles: List<Pair<String, Int?>>) =
        fact("GoalDecomposed", CoreFactsFieldWriter(goalId, 6, parcelles.map { (nom, minutes) ->
            "{\"nom\":${quote(nom)},\"duree_estimee_minutes\":${(minutes ?: defaultScale.last).coerceIn(defaultScale)}}"
        }))

    fun cravingObserved(habitId: String, sensations: String, pulsionCedee: Boolean, intensity: Int) =
        fact("CravingObserved", CoreFactsHabitWriter(habitId, intensity, sensations, pulsionCedee))

    fun bdnfActivity(exercise: String, seconds: Int, heartRate: Int, efficiency: Double) =
        fact("BdnfActivity", ExerciseFieldsWriter(exercise, seconds, heartRate, efficiency))

    fun habitValidated(habitId: String) = fact("HabitValidated", HabitFieldsWriter(habitId))

    /**
     * The elapsed seconds, note and optional task id go to TaskFieldsWriter along with the skill
     * and task title.
     */
    fun focusCompleted(skillId: String, taskTitle: String, elapsedSeconds: Long, note: String, taskId: String?) =
        fact("FocusCompleted", TaskFieldsWriter(skillId, taskTitle, elapsedSeconds, note, taskId))

    fun expenseLogged(
        id: String,
        amount: Double,
        currency: String,
        category: String,
        rational: Boolean,
        validation: String,
    ) = fact("ExpenseLogged", TransactionFieldsWriter(id, amount, currency, category, rational, validation))
}
