package org.dortador.project.ui.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Skill
import org.dortador.project.parcours.ParcoursPlan
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/** Contenu de la boîte de dialogue d'import : aperçu du parcours avant sa création. */
@Composable
private fun ImportDialogContent(
    plan: ParcoursPlan,
    appendsToOpenSkill: Boolean,
    openSkillTitle: String?,
    existingSkill: Skill?,
    model: SkillsModel,
) {
    // Width is 94% of the available space but never more than 560dp, so the dialog fills narrow
    // screens and stays bounded on wide ones.
    Column(
        Modifier
            .widthIn(max = 560.dp)
            .fillMaxWidth(0.94f)
            .heightIn(max = 640.dp)
            .clip(RoundedCornerShape(TeddTokens.rXl))
            .background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rXl))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text("PARCOURS À CRÉER", style = TeddType.overline, color = TeddTokens.inkMuted)
        Text(plan.competence, style = TeddType.title2, color = TeddTokens.ink)

        // Chiffres clés.
        Row(horizontalArrangement = Arrangement.spacedBy(22.dp), verticalAlignment = Alignment.Top) {
            PreviewNumber("au total", formatMinutes(plan.totalMinutes))
            PreviewNumber("socle", formatMinutes(plan.socleMinutes))
            PreviewNumber("projets", formatMinutes(plan.projectMinutes))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(22.dp), verticalAlignment = Alignment.Top) {
            PreviewNumber("modules", plan.modules.size.toString())
            PreviewNumber("projets", plan.projects.size.toString())
            PreviewNumber("objectifs", plan.objectiveCount.toString())
            PreviewNumber("tâches", plan.taskCount.toString())
            PreviewNumber("micro", plan.microCount.toString())
            PreviewNumber("actions", plan.actionCount.toString())
        }

        // Répartition des minutes par type.
        if (plan.minutesByKind.isNotEmpty()) {
            // The badges wrap onto new lines when the kinds do not fit on one row.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                plan.minutesByKind.forEach { (kind, minutes) ->
                    TeddBadge(
                        "${TimeKind.label(kind)} · ${minutes} min",
                        background = TeddTokens.bgAlt,
                        foreground = TeddTokens.inkMuted,
                    )
                }
            }
        }

        // Étapes du parcours.
        Column(
            Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            plan.steps.forEach { s ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // The fixed 34dp code column keeps the titles aligned from step to step.
                    Text(
                        s.code, Modifier.width(34.dp),
                        style = TeddType.mono,
                        color = TeddTokens.limeStrong,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The title takes the remaining width, which pushes the minutes to the right
                    // edge.
                    Text(s.title, Modifier.weight(1f), color = TeddTokens.ink, fontSize = 13.sp)
                    Text(formatMinutes(s.minutes), color = TeddTokens.inkMuted, style = TeddType.mono, fontSize = 11.5.sp)
                }
            }

            // Anomalies éventuelles.
            if (plan.warnings.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                // The header shows the full count, not the truncated one.
                Text("À VÉRIFIER (${plan.warnings.size})", style = TeddType.overline, color = TeddTokens.warning)
                // At most 30 warnings are listed so the list stays short. With 45 warnings, 30
                // lines appear followed by "… et 15 autres."
                plan.warnings.take(30).forEach { w ->
                    Text("· $w", style = TeddType.bodyLg, color = TeddTokens.inkMuted, fontSize = 12.5.sp)
                }
                if (plan.warnings.size > 30) {
                    Text("… et ${plan.warnings.size - 30} autres.", color = TeddTokens.inkMuted, fontSize = 12.sp)
                }
            }
        }

        // The branch order matters: appending to the open skill wins over an existing skill with
        // the same name, and a new skill is created only when neither applies.
        Text(
            when {
                appendsToOpenSkill && openSkillTitle != null ->
                    "Le parcours s'ajoute à la compétence ouverte."
                existingSkill != null ->
                    "Une compétence « ${existingSkill.name} » existe déjà : le parcours s'y ajoute."
                else ->
                    "Une nouvelle compétence sera créée, cible ${formatMinutes(plan.totalMinutes)}."
            },
            color = TeddTokens.inkMuted,
            fontSize = 13.sp,
            style = TeddType.bodyLg,
        )

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Both buttons are disabled while importing. This blocks a second creation or a cancel
            // while an import is still running.
            TeddButton(
                if (model.importing) "Création…" else "Créer",
                {
                    // This uses the same condition as the message above, so the action always
                    // matches the text shown. If appendsToOpenSkill is true but there is no title,
                    // it falls back to the create path.
                    if (appendsToOpenSkill && openSkillTitle != null) addParcoursToSkill(model, openSkillTitle)
                    else createCompetenceWithImport(model, existingSkill)
                },
                kind = TeddButtonKind.Primary,
                enabled = !model.importing,
            )
            TeddButton("Annuler", { model.importCancel() }, kind = TeddButtonKind.Ghost, enabled = !model.importing)
        }
    }
}
