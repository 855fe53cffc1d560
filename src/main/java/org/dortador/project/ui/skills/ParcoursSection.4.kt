/*
 * Shows a modal preview of an imported parcours plan and lets the user choose where to apply it.
 * ParcoursImportDialog compares the plan's competence with the model's skills and with the
 * optional pasted text. It holds no state of its own: dismissal and every button call back into
 * SkillsModel. Each session of the plan is drawn by SessionDetail, a foldable block whose open or
 * closed flag comes from parcoursCompactFlag and starts closed.
 */
package org.dortador.project.ui.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.dortador.project.parcours.ParcoursPlan
import org.dortador.project.parcours.ParcoursSession
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/* ── Import de parcours ───────────────────────────── */

@Composable
fun ParcoursImportDialog(
    plan: ParcoursPlan,
    model: SkillsModel,
    pasted: String?,
    fileName: String?,
) {
    // Competence names are compared trimmed and case-insensitively.
    val copiedMatches = pasted != null && pasted.trim().equals(plan.competence.trim(), true)
    // The first skill whose trimmed name equals the competence, ignoring case, wins, so " Natation
    // " matches "natation". When no skill matches, the destination text below falls back to the
    // level checks and the replace button is hidden.
    val matched = model.skills.firstOrNull {
        it.name.trim().equals(plan.competence.trim(), true)
    }
    // Turning off the platform default width lets the width modifiers below size the dialog.
    // Tapping outside or pressing back calls the same dismiss callback as "Annuler".
    Dialog(onDismissRequest = model::dismissParcoursImport, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // The width is 94% of the window but at most 660dp, and the height is at most 760dp, so
        // the card fits on both narrow and large screens.
        Column(
            modifier = Modifier
                .widthIn(max = 660.dp)
                .fillMaxWidth(0.94f)
                .heightIn(max = 760.dp)
                .clip(RoundedCornerShape(TeddTokens.rXl))
                .background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rXl))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Importer un parcours", color = TeddTokens.ink, style = TeddType.title2)
            // weight(1f, fill = false) lets this scrolling body shrink when the content is taller
            // than the height cap. This keeps the title and the button row visible; without it,
            // long plans would push the buttons out of the dialog.
            Column(
                modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // A file name takes priority over the clipboard banner. When there is no file name
                // and the pasted text does not match, neither line is shown.
                when {
                    fileName != null -> Text("Fichier lu : $fileName", color = TeddTokens.inkMuted, style = TeddType.bodyLg)
                    copiedMatches -> Text(
                        "✓ Texte presse-papier correspondant à la compétence — collé automatiquement",
                        color = TeddTokens.ok, style = TeddType.bodyLg, fontSize = 13.sp,
                    )
                }
                Text("Compétence :", color = TeddTokens.inkMuted, style = TeddType.bodyLg, fontSize = 13.sp)
                Text(plan.competence, color = TeddTokens.ink, style = TeddType.bodyLg)

                // There are three cases. A matched skill shows its destination. If the level
                // exists but has no such competence, an error is shown. If the level itself is
                // missing, a warning is shown.
                when {
                    matched != null ->
                        Text("Destination : ${matched.levelTag} · ${matched.name}.", color = TeddTokens.ink, style = TeddType.bodyLg)
                    plan.levelExists ->
                        Text("Niveau ${plan.levelNumber} : compétence « ${plan.competence} » introuvable dans ce niveau.", color = TeddTokens.err, style = TeddType.bodyLg)
                    else ->
                        Text("⚠ ${plan.levelNumber} n'existe pas dans ce livret. Créez-le dans « Compétences » s'il le faut, parcours importé sinon.", color = TeddTokens.warn, style = TeddType.bodyLg)
                }

                // The header appears only if at least one theme has a non-blank name. The loop
                // below skips blank-named themes in the same way.
                if (plan.themes.any { it.name.isNotBlank() }) {
                    Text("Thèmes du parcours :", color = TeddTokens.inkMuted, style = TeddType.bodyLg, fontSize = 13.sp)
                    plan.themes.forEach { t ->
                        if (t.name.isNotBlank()) {
                            // For example, a theme "Crawl" whose sessions join to "1, 2" renders
                            // as "  · Crawl (1, 2)". A theme with no sessions shows just its name.
                            Text("  · ${t.name}" + if (t.sessions.isNotEmpty()) " (${t.sessions.joinToString(", ")})" else "",
                                color = TeddTokens.ink, style = TeddType.bodyLg, fontSize = 13.sp)
                        }
                    }
                }
                if (plan.progression.isNotBlank()) {
                    Text("Progression : ${plan.progression}", color = TeddTokens.inkMuted, style = TeddType.bodyLg, fontSize = 13.sp)
                }
                // The session count shown here is the same list that enables or disables the
                // generator button below.
                Text("${plan.competence} · ${plan.levelNumber} — ${plan.sessions.size} séance(s)", color = TeddTokens.ink, style = TeddType.bodyLg)
                plan.sessions.forEach { s ->
                    SessionDetail(s)
                }
            }
            // The generator button appears in both branches and is disabled when the plan has no
            // sessions.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.align(Alignment.End)) {
                TeddButton("Annuler", onClick = model::dismissParcoursImport, kind = TeddButtonKind.Ghost)
                if (matched != null) {
                    TeddButton("← Dans la compétence", onClick = model::importParcoursReplace, kind = TeddButtonKind.Secondary)
                    TeddButton("Créer la séance dans le générateur", onClick = model::importParcoursIntoGenerator, kind = TeddButtonKind.Primary, enabled = plan.sessions.isNotEmpty())
                } else {
                    TeddButton("Créer la séance dans le générateur", onClick = model::importParcoursIntoGenerator, kind = TeddButtonKind.Primary, enabled = plan.sessions.isNotEmpty())
                }
            }
        }
    }
}

/* Séance dépliable : titre seul au repos, détail complet d'un clic. */

@Composable
private fun SessionDetail(s: ParcoursSession) {
    // Each SessionDetail gets its own remembered flag, starting at true (closed). It survives
    // recomposition but resets when the block leaves composition.
    var compacts by parcoursCompactFlag()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable { compacts = !compacts },
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // ▸ marks a closed session and ▾ an open one.
            Text(if (compacts) "▸" else "▾", color = TeddTokens.inkMuted, style = TeddType.caption)
            Text(
                position(s),
                color = TeddTokens.ink,
                style = TeddType.bodyLg,
                fontWeight = FontWeight.W700,
                modifier = Modifier.weight(1f, fill = false),
            )
            // The theme takes the remaining row space as a single right-aligned line. The title's
            // non-filling weight keeps it from taking all the width.
            Text(
                "(${s.theme})",
                color = TeddTokens.inkMuted,
                style = TeddType.bodyLg,
                fontSize = 12.sp,
                fontStyle = FontStyle.Italic,
                textAlign = TextAlign.End,
                maxLines = 1,
                modifier = Modifier.weight(1f),
            )
        }
        // This line has its own click handler, so tapping it also flips the flag, in the same way
        // as tapping the surrounding column.
        Text(
            position(s) + " ${s.theme}",
            color = TeddTokens.ink,
            style = TeddType.bodyLg,
            fontSize = 13.sp,
            modifier = Modifier.padding(start = 16.dp).clickable { compacts = !compacts },
        )
        // The objective and section lines are drawn only while the session is open.
        if (!compacts) {
            if (!s.objective.isNullOrBlank()) {
                Text("Objectif : ${s.objective}", color = TeddTokens.inkMuted, style = TeddType.bodyLg, fontSize = 12.sp)
            }
            // Lines starting with two spaces are treated as sub-items: caption style at 11sp,
            // indented 8dp. Blank lines also use the 11sp caption style but are not indented. All
            // other lines use 12sp body text.
            s.sections.forEach { line ->
                Text(
                    line,
                    color = TeddTokens.ink,
                    style = if (line.startsWith("  ") || line.isBlank()) TeddType.caption else TeddType.bodyLg,
                    fontSize = if (line.startsWith("  ") || line.isBlank()) 11.sp else 12.sp,
                    modifier = Modifier.padding(start = if (line.startsWith("  ")) 8.dp else 0.dp),
                )
            }
        }
    }
}

/**
 * Wraps remember { mutableStateOf(true) } so callers can delegate to it with "by". Because it
 * calls remember, it must be called from a composable.
 */
@Composable
private fun parcoursCompactFlag() = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(true) }
