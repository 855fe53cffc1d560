/*
 * Packs many small UI actions into one zero-argument function object: kind picks the branch in
 * invoke, and param0 and param1 carry that branch's inputs, cast to the type the branch expects.
 * Most branches forward to a model method, a MutableState or a callback and return Unit; kind 23
 * and the fallback branch return a computed value instead. A mismatch between kind and the
 * parameter types surfaces only when invoke runs, as a cast exception.
 */
package org.dortador.project.ui.objectives

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import com.valriza.db.Competence
import com.valriza.db.Milestone
import com.valriza.db.Objective
import com.valriza.db.Portfolio_piece
import com.valriza.db.Project
import com.valriza.db.Skill
import com.valriza.db.Task
import k8.n_2
import m8.g_2
import m8.j_2 as m8j2
import org.dortador.project.core.CoreReaction
import org.dortador.project.portfolio.CompetenceLevel
import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.portfolio.DeleteTarget
import org.dortador.project.ui.portfolio.ExportKind
import org.dortador.project.ui.portfolio.PortfolioMapper
import org.dortador.project.ui.portfolio.PortfolioModel
import org.dortador.project.ui.review.ReviewModel
import org.dortador.project.ui.skills.ParcoursStepStats
import org.dortador.project.ui.skills.SkillsModel
import org.dortador.project.ui.vault.EntryDraft
import org.dortador.project.ui.vault.VaultModel
import q8.x
import u2.f_2
import w4.d_2
import z3.j_2

class DispatchAction : () -> Any? {
    /**
     * Selects the branch invoke runs; the meaning and required types of param0 and param1 change
     * with it, and any value not matched by 0 to 23 takes the fallback branch.
     */
    val kind: Int
    val param0: Any?
    val param1: Any?

    constructor(
        kind: Int,
        param0: Any?,
        param1: Any?
    ) {
        this.kind = kind
        this.param0 = param0
        this.param1 = param1
    }

    /**
     * Parameters are read and cast on every call, so a MutableState is read at invocation time,
     * not at construction.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val current = param1 as MutableState<Any?>
                val id = (param0 as Milestone).id
                // Only the milestone's id is stored in the state, not the Milestone object.
                current.value = id
                return Unit
            }
            1 -> {
                val current = param0 as (Any?) -> Any?
                val save = param1 as j_2
                current.invoke(save.f)
                return Unit
            }
            2 -> {
                val current = param0 as (Any?) -> Any?
                current.invoke(param1 as SortMode)
                return Unit
            }
            3 -> {
                val current = param0 as ObjectivesModel
                val state = param1 as MutableState<Any?>
                // The flag is flipped and then read back; only when it ends up false is the search
                // reset to an empty string, so turning it off clears the search and turning it on
                // keeps it.
                val value = !(state.value as Boolean)
                state.value = value
                if (!(state.value as Boolean)) {
                    current.setSearch("")
                }
                return Unit
            }
            4 -> {
                val current = param0 as ObjectivesModel
                current.deleteObjective(param1 as Objective)
                return Unit
            }
            5 -> {
                val current = param0 as (Any?) -> Any?
                current.invoke(param1 as CompetenceLevel)
                return Unit
            }
            6 -> {
                val current = param0 as (Any?) -> Any?
                current.invoke(param1 as Portfolio_piece)
                return Unit
            }
            7 -> {
                val current = param0 as PortfolioModel
                current.export(param1 as ExportKind, true, PortfolioMapper(0))
                return Unit
            }
            8 -> {
                val current = param0 as DeleteTarget
                val target = param1 as PortfolioModel
                // Each DeleteTarget subtype routes its row to the matching delete method on the
                // model; any other subtype throws a8.a_2.
                when (current) {
                    is DeleteTarget.Family -> target.deleteFamily(current.row)
                    is DeleteTarget.Competence -> target.deleteCompetence(current.row)
                    is DeleteTarget.Criterion -> target.deleteCriterion(current.row)
                    is DeleteTarget.Piece -> target.deletePiece(current.row)
                    else -> throw a8.a_2()
                }
                return Unit
            }
            9 -> {
                val current = param0 as (Any?) -> Any?
                current.invoke(param1 as Competence)
                return Unit
            }
            10 -> {
                val model = param1 as MutableState<Any?>
                val currentId = (param0 as Skill).id
                // Toggle: if the state holds "s1" and the skill id is "s1", the state becomes
                // null; if it holds "s2" or null, it becomes "s1".
                val value = !(model.value as String? == currentId)
                val marker = if (value) {
                    (param0 as Skill).id
                } else {
                    null
                }
                model.value = marker
                return Unit
            }
            11 -> {
                val current = param0 as ReviewModel
                val currentId = (param1 as Skill).id
                // Same toggle rule as kind 10, but against the review model's skillFilter.
                val value = !(current.skillFilter == currentId)
                val marker = if (value) {
                    (param1 as Skill).id
                } else {
                    null
                }
                // The filter is set before restartSession, so the restart runs with the updated
                // skillFilter already in place.
                current.setSkillFilter(marker)
                current.restartSession()
                return Unit
            }
            12 -> {
                val current = param0 as () -> Any?
                val state = param1 as MutableState<Any?>
                // The flag is cleared before the callback runs, so a callback that reads the same
                // state already sees false.
                state.value = false
                current.invoke()
                return Unit
            }
            13 -> {
                // The callback gets the task and a minute count as Int: an estimate of 40 yields
                // 40, a missing one yields 25.
                val current = param0 as (Any?, Any?) -> Any?
                val estdMinutes = (param1 as Task).estimated_minutes
                // Tasks without an estimate default to 25 minutes
                current.invoke(param1 as Task, (estdMinutes ?: 25L).toInt())
                return Unit
            }
            14 -> {
                val current = param0 as SkillsModel
                // Only the step's id is passed on, not the stats object.
                current.toggleStep((param1 as ParcoursStepStats).step.id)
                return Unit
            }
            15 -> {
                val current = param0 as Objective
                val context = param1 as (Any?) -> Any?
                NavIntent.openObjective(current.id)
                context.invoke(Section.Objectives)
                return Unit
            }
            16 -> {
                val skillsModel = param0 as SkillsModel
                val state = param1 as MutableState<*>
                // The paste state is closed first, then the text held in the state is parsed; the
                // state value must be a String or the cast throws.
                skillsModel.setPasteOpen(false)
                skillsModel.readParcours(state.value as String)
                return Unit
            }
            17 -> {
                val callback = param1 as (Any?) -> Any?
                NavIntent.openProject((param0 as Project).id)
                callback.invoke(Section.Projects)
                return Unit
            }
            18 -> {
                val model = param0 as SkillsModel
                model.delete(param1 as Skill)
                return Unit
            }
            19 -> {
                val model = param0 as SkillsModel
                model.setTagFilter(param1 as String)
                return Unit
            }
            20 -> {
                val current = param0 as (Any?) -> Any?
                current.invoke(param1 as CoreReaction)
                return Unit
            }
            21 -> {
                val current = param0 as VaultModel
                val password = param1 as MutableState<*>
                // The password is read from the state at call time and must be a String.
                current.unlock(password.value as String)
                return Unit
            }
            22 -> {
                val clipboard = param0 as ClipboardManager
                val current = param1 as EntryDraft
                // A missing or blank clipboard text is ignored: "   " pastes nothing, while " abc
                // " is pasted as is, without trimming.
                val read = clipboard.getText()?.text
                val text = if (read != null) {
                    if (!read.isBlank()) read else null
                } else {
                    null
                }
                if (text != null) {
                    current.paste(text)
                }
                return Unit
            }
            23 -> {
                // Unlike the branches above, this returns the result of r4.a_2.k0 rather than
                // Unit.
                return r4.a_2.k0(j_2(param0 as f_2, param1 as d_2))
            }
            else -> {
                // Maps every alternative element name to its index, rejecting names used twice
                val desc = param0 as g_2
                val json = param1 as p8.d_2
                // LinkedHashMap keeps insertion order, so names appear in the order of the element
                // indexes that claimed them.
                val builder = LinkedHashMap<String, Int>()
                val strategy = json.a
                x.p(desc, json)
                var index = 0
                val n = desc.f()
                // Visits every index from 0 up to, but not including, desc.f().
                while (index < n) {
                    // Only items of desc.h(index) that are p8.v are kept, and the possibly null
                    // result of a4.x.N1 over them supplies the names.
                    val optVal = a4.x.N1(desc.h(index).filterIsInstance<p8.v>()) as p8.v?
                    val names = optVal?.names
                    // Elements without names add nothing to the map.
                    if (names != null) {
                        for (entry in names) {
                            // The message says "enum value" when desc.c() equals m8j2.b and
                            // "property" otherwise.
                            val nsPart = if (desc.c() == m8j2.b) "enum value" else "property"
                            // The first index to claim a name keeps it; if indexes 0 and 2 both
                            // list "a", index 2 throws and the message names both elements through
                            // desc.g.
                            if (!builder.containsKey(entry)) {
                                builder[entry] = index
                            } else {
                                throw n_2(
                                    "The suggested name '" + entry + "' for " + nsPart + " " + desc.g(index) + " is already one of the names for " + nsPart + " " + desc.g(
                                        (a4.m0_2.a0(entry, builder) as Number).toInt()
                                    ) + " in " + desc
                                )
                            }
                        }
                    }
                    ++index
                }
                // An empty map is not returned; a4.f0.e is returned instead.
                return if (builder.isEmpty()) a4.f0.e else builder
            }
        }
    }
}
