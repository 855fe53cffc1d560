package org.dortador.project.ui.skills

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Task
import org.dortador.project.parcours.PARCOURS_KINDS
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddFineProgress
import org.dortador.project.ui.TeddInkBlock
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

// Lays out the parcours section of a skill: the empty state, the summary rows,
// the next task and the step list.
@Composable
fun ParcoursSection(st: SkillStats, model: SkillsModel, highlighted: Boolean, onNavigate: (String) -> Unit, taskContent: (@Composable (Task) -> Unit)?) {
    val steps = model.parcoursOf(st.skill.id)
    if (steps.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("PARCOURS", color = TeddTokens.inkMuted, style = TeddType.overline)
            Text(
                "Aucun parcours pour cette compétence. Un fichier JSON apporte d'un coup les modules, les objectifs, les micro-tâches et les projets, dans l'ordre où ils se travaillent.",
                color = TeddTokens.inkMuted, fontSize = 14.sp, style = TeddType.bodyLg,
            )
            ParcoursLoadButton(model, size = TeddButtonSize.Sm, kind = TeddButtonKind.Secondary)
        }
        // Returning here keeps the summary below from running on an empty step list.
        return
    }

    val totalPlanned = steps.sumOf { it.plannedMinutes }
    val totalDone = steps.sumOf { it.doneMinutes }
    // Première étape non cochée.
    val current = steps.firstOrNull { !it.done } ?: steps.last()
    val core = model.coreParcoursOf(st.skill.id)
    val next = current.nextTask

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "PARCOURS · ${formatMinutes(totalPlanned)}",
                modifier = Modifier.weight(1f),
                style = TeddType.overline, color = TeddTokens.inkMuted,
            )
            Text(
                "${formatMinutes(totalDone)} faites · ${formatPermille(totalDone, totalPlanned)}",
                style = TeddType.mono, fontSize = 11.5.sp, color = TeddTokens.inkMuted,
            )
        }
        if (core != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                // Integer division drops partial minutes, so 150 seconds shows as 2 minutes.
                Text(
                    "${formatMinutes((core.secondesFocus / 60).toInt())} de focus · noyau",
                    style = TeddType.mono, fontSize = 11.5.sp, color = TeddTokens.inkMuted,
                )
                core.palierAtteint?.let { palier ->
                    Text(
                        "PALIER ${palier.uppercase()}",
                        style = TeddType.overline, color = TeddTokens.limeStrong,
                    )
                }
            }
        }
        // Guards against dividing by zero when no minutes are planned. For example, 90 done out of
        // 120 planned gives 0.75.
        TeddFineProgress(
            value = if (totalPlanned == 0) 0f else totalDone.toFloat() / totalPlanned.toFloat(),
            height = 8.dp,
        )

        if (next != null) {
            // Null fields are skipped, and a kind missing from PARCOURS_KINDS is dropped. If
            // nothing is added, the trail is an empty string.
            val trail = buildList {
                next.estimated_minutes?.let { add("$it min") }
                next.kind?.let { k -> PARCOURS_KINDS[k]?.let { add(it) } }
                next.deliverable?.let { add("Livrable : $it") }
            }.joinToString(" · ")
            TeddInkBlock(
                kicker = "${current.step.code} · ${current.step.title}",
                title = next.title,
                trail = trail,
            ) {
                // If taskContent is null, the block shows only its kicker, title and trail.
                taskContent?.invoke(next)
            }
        }

        steps.forEach { s ->
            StepRow(
                s,
                model.openSteps.contains(s.step.id),
                remember(model, s) { { model.toggleStep(s.step.id) } },
                model,
                highlighted,
                onNavigate,
                taskContent,
            )
        }
        ParcoursLoadButton(model)
    }
}
