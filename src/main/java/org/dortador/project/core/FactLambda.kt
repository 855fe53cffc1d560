/*
 * Maps an untyped argument to a result chosen by caseId, so one class can supply many function
 * values. Cases 0 to 2 build JSON object text by hand, with CoreFacts.quote around keys and
 * strings and numbers left bare, and case 1 calls case 2 for each leaf. Other cases read a field,
 * halve or increment a number, label a platform count, test a deletion flag or set builder flags.
 * Every case casts its argument, so an argument of the wrong type throws ClassCastException.
 */
package org.dortador.project.core

import com.valriza.db.Expense_list
import com.valriza.db.Finance_transaction
import com.valriza.db.Pomodoro_item
import com.valriza.db.Pomodoro_session
import io.ktor.client.request.HttpRequestBuilder
import kotlinx.serialization.json.JsonBuilder
import org.dortador.project.server.ServerPlatformCount
import org.dortador.project.server.ServerPublication
import org.dortador.project.ui.admin.LocalSource
import org.dortador.project.ui.nav.Section

/**
 * Regroupe plusieurs lambdas ; `caseId` choisit la branche executee par `invoke(...)`.
 */
class FactLambda(val caseId: Int) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? {
        // An id outside 0 to 28, including a negative one, falls to the else branch.
        return when (caseId) {
            0 -> {
                val duration = value as Pair<String, Int?>
                // defaultScale is used as an Int range: its last value is the fallback and the
                // whole range is the clamp, so with 5..60 a null gives 60, 90 gives 60 and 2 gives
                // 5.
                val defaultMinutes = CoreFacts.defaultScale
                // Sans duree, on prend la borne haute de la plage par defaut, puis on borne la valeur.
                "{${CoreFacts.quote("nom")}:${CoreFacts.quote(duration.first)}," +
                    "${CoreFacts.quote("duree_estimee_minutes")}:${(duration.second ?: defaultMinutes.last).coerceIn(defaultMinutes)}}"
            }
            // A null level is written as bare JSON null, and the leaves go through case 2 joined
            // by commas, so an empty list gives [].
            1 -> {
                val step = value as CoreFacts.ParcoursStepFact
                "{${CoreFacts.quote("code")}:${CoreFacts.quote(step.code)}," +
                    "${CoreFacts.quote("titre")}:${CoreFacts.quote(step.title)}," +
                    "${CoreFacts.quote("genre")}:${CoreFacts.quote(if (step.isProject) "projet" else "module")}," +
                    "${CoreFacts.quote("palier")}:${step.level?.let { CoreFacts.quote(it) } ?: "null"}," +
                    "${CoreFacts.quote("feuilles")}:[${step.leaves.joinToString(",") { FactLambda(2)(it) as String }}]}"
            }
            // Minutes below 1, such as 0 or -3, are written as 1, and a null kind becomes an empty
            // quoted string.
            2 -> {
                val leaf = value as CoreFacts.ParcoursLeafFact
                "{${CoreFacts.quote("id")}:${CoreFacts.quote(leaf.id)}," +
                    "${CoreFacts.quote("titre")}:${CoreFacts.quote(leaf.title)}," +
                    "${CoreFacts.quote("minutes")}:${leaf.minutes.takeIf { it >= 1 } ?: 1}," +
                    "${CoreFacts.quote("nature")}:${CoreFacts.quote(leaf.kind.orEmpty())}}"
            }
            3 -> {
                // Int.MAX_VALUE wraps around to Int.MIN_VALUE.
                val current = value as Int
                current + 1
            }
            // Case 4 sets b, c and d to true, case 5 only b and c, and case 7 only b, and each
            // returns Unit.
            4 -> {
                val builder = value as JsonBuilder
                builder.b = true
                builder.c = true
                builder.d = true
                Unit
            }
            5 -> {
                val builder = value as JsonBuilder
                builder.b = true
                builder.c = true
                Unit
            }
            6 -> (value as String).let { "• $it" }
            7 -> {
                val builder = value as JsonBuilder
                builder.b = true
                Unit
            }
            // Cases 8 to 10 only check for an HttpRequestBuilder and return Unit.
            8 -> {
                value as HttpRequestBuilder
                Unit
            }
            9 -> {
                value as HttpRequestBuilder
                Unit
            }
            10 -> {
                value as HttpRequestBuilder
                Unit
            }
            11 -> value as Int
            // Integer division rounds toward zero: 7 gives 3 and -7 gives -3.
            12 -> (value as Int) / 2
            13 -> (value as Int) / 2
            14 -> (value as LocalSource).title
            15 -> {
                value as LocalSource
                null
            }
            16 -> (value as ServerPublication).title
            // lang fr with slug mon-article yields /fr/mon-article.
            17 -> (value as ServerPublication).let { "/${it.lang}/${it.slug}" }
            // The match is exact and case-sensitive: 3 devices on android give 3 téléphone, but
            // Android or linux keep the raw name.
            18 -> (value as ServerPlatformCount).let { platform ->
                platform.devices.toString() + " " + when (platform.platform) {
                    "android" -> "téléphone"
                    "ios" -> "iPhone"
                    "web" -> "navigateur"
                    "wear" -> "montre"
                    "desktop" -> "ordinateur"
                    else -> platform.platform
                }
            }
            // Cases 19 to 21 and 25 only check for a Section, and cases 23 and 24 for a String.
            19 -> {
                value as Section
                Unit
            }
            20 -> {
                value as Section
                Unit
            }
            21 -> {
                value as Section
                Unit
            }
            // True only when is_deleted is exactly 0L, so 1L or any other value gives false; case
            // 26 repeats this test.
            22 -> (value as Finance_transaction).is_deleted == 0L
            23 -> {
                value as String
                Unit
            }
            24 -> {
                value as String
                Unit
            }
            25 -> {
                value as Section
                Unit
            }
            26 -> (value as Finance_transaction).is_deleted == 0L
            27 -> (value as Expense_list).id
            28 -> (value as Pomodoro_session).id
            else -> {
                // Any caseId not handled above expects a Pomodoro_item, so any other argument type
                // throws.
                value as Pomodoro_item
                Unit
            }
        }
    }
}
