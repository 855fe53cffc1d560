package org.dortador.project.ui.skills

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * Ligne d'étape du parcours : code, titre, ligne de coût/progression, état à droite
 * et indicateur de dépliage ; dépliée, elle affiche le corps de l'étape.
 */
@Composable
private fun StepRow(
    stats: ParcoursStepStats,
    expanded: Boolean,
    onToggle: () -> Unit,
    model: SkillsModel,
    highlighted: Boolean,
    onEmit: (String) -> Unit,
    extraContent: @Composable () -> Unit,
) {
    TeddCard(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
        projectStyle = stats.isProject,
    ) {
        // Only this header row toggles expansion. Clicks in the expanded body below never collapse
        // the step.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onToggle,
            ),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stats.step.code,
                style = TeddType.mono,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = if (stats.done) TeddTokens.success else TeddTokens.limeStrong,
                modifier = Modifier.width(34.dp),
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stats.step.title,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Medium,
                    color = TeddTokens.ink,
                    maxLines = if (expanded) 3 else 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = buildString {
                        // The line reads as formatted minutes, then for example "3/4 actions" or
                        // "3/4 micro", then " · palier " and level_name when level_name is set.
                        append(formatMinutes(stats.plannedMinutes)); append(" · ")
                        if (stats.isProject) append("${stats.doneCount}/${stats.totalCount} actions")
                        else append("${stats.doneCount}/${stats.totalCount} micro")
                        stats.step.level_name?.let { append(" · palier ").append(it) }
                    },
                    style = TeddType.mono,
                    fontSize = 11.sp,
                    color = TeddTokens.inkMuted,
                )
            }
            Text(
                text = if (stats.done) "fait" else "${stats.percent} %",
                style = TeddType.mono,
                fontSize = 12.sp,
                color = if (stats.done) TeddTokens.success else TeddTokens.inkMuted,
            )
            // Lien d'ouverture du projet relié à l'étape, s'il y en a un.
            stats.step.project_id?.let { pid ->
                DisableSelection {
                    // Kept out of text selection so a tap opens the project instead of starting a
                    // selection.
                    Text(
                        text = "ouvrir",
                        style = TeddType.overline,
                        color = TeddTokens.limeStrong,
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = remember(pid, onEmit) { { onEmit(pid) } },
                        ),
                    )
                }
            }
            TeddIcon(
                "chevron",
                size = 12.dp,
                tint = TeddTokens.inkMuted,
                modifier = Modifier.padding(start = 2.dp),
            )
        }
        // The body is composed only while expanded.
        if (expanded) {
            Spacer(Modifier.height(10.dp))
            if (stats.isProject) {
                ProjectStepBody(stats, model, onEmit, extraContent)
            } else {
                ModuleStepBody(stats, model, highlighted, onEmit, extraContent)
            }
        }
    }
}

/**
 * Corps d'étape projet : la feuille de route du projet quand il est trouvé, puis un
 * bouton vers son détail.
 */
@Composable
private fun ProjectStepBody(
    stats: ParcoursStepStats,
    model: SkillsModel,
    onEmit: (String) -> Unit,
    extraContent: @Composable () -> Unit,
) {
    // The lookup is recomputed only when the public id or serverProjectsVersion changes.
    // serverProjects wins over projects when both hold the same public_id. A null public id gives
    // a null project.
    val project = remember(stats.step.projectPublicId, model.serverProjectsVersion) {
        stats.step.projectPublicId?.let { pub ->
            model.serverProjects.firstOrNull { it.public_id == pub }
                ?: model.projects.firstOrNull { it.public_id == pub }
        }
    }
    if (project != null) {
        ProjectRoadmap(project)
    } else {
        Text(
            "Détail du projet introuvable ici.",
            fontSize = 11.sp,
            color = TeddTokens.inkMuted,
        )
    }
    // The lookup above matches on projectPublicId, but the button emits project_id. The button
    // depends only on project_id, so it can appear under the fallback text.
    stats.step.project_id?.let { pid ->
        Spacer(Modifier.height(8.dp))
        DisableSelection {
            TeddButton(
                label = "Ouvrir le projet",
                onClick = remember(pid, onEmit) { { onEmit(pid) } },
                kind = TeddButtonKind.Ghost,
                size = TeddButtonSize.Sm,
            )
        }
    }
    // Extra content always comes last, even when the project is not found.
    extraContent()
}
