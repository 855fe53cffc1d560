/*
 * Compose screens for logging a craving, plus a per-habit summary. The three craving screens are
 * full-screen dialogs that keep no state of their own: every value they show is read from the
 * shared HabitsModel, and every edit or button press is written back to it. The naming screen sets
 * the habit name and ends with submitHabit or cancel. The describing screen edits sensations,
 * zones and intensity and ends with cede, traverse or cancel. The guidance screen reads the
 * model's totals and ends with finish. HabitTallies is driven only by its arguments, and the
 * private helpers below are shared by several screens.
 */
package org.dortador.project.ui.habits

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.dortador.project.ui.DecisionOption
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddConsigne
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddDecision
import org.dortador.project.ui.TeddFineProgress
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddTagTone
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

// Écrans « Envies » :
// * [CravingNamingScreen] — consigne + champ + chips récents ;
// * [CravingDescribingScreen] — espace d'expression : sensations, localisation
//   en zones et intensité 1→10 en segments ;
// * [CravingGuidanceScreen] — guidage somatique ;
// * [HabitTallies] — récapitulatif par habitude suivie, observations /
//   traversées / journées tenues + taux de désenchantement.

/**
 * Écran « Envie · <habitude> » : description des sensations (champ libre), zones
 * du corps (chips), intensité 1→10 (en segments),
 * et les deux boutons de décision.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun CravingDescribingScreen(model: HabitsModel) {
    // Closing the dialog with back or an outside tap calls model.cancel, just like the Annuler
    // button. Turning off the platform default width lets the fillMaxSize content span the whole
    // screen.
    Dialog(onDismissRequest = { model.cancel() }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        TeddConsigne(
            label = "Envie · ${model.habit}",
            text = "Où la sens-tu, et à quel point ?",
            modifier = Modifier.fillMaxSize(),
            centered = false,
        ) {
            // Description libre des sensations.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 84.dp)
                    .clip(RoundedCornerShape(TeddTokens.rMd))
                    .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rMd))
                    .padding(14.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The field is bound directly to model.sensations with no local copy, so each
                // keystroke goes through the model and the field then shows what the model holds.
                BasicTextField(
                    value = model.sensations,
                    onValueChange = { model.sensations = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TeddType.bodyLg.copy(color = TeddTokens.ink, fontSize = 15.sp, lineHeight = 22.sp),
                    cursorBrush = SolidColor(TeddTokens.limeStrong),
                    decorationBox = { inner ->
                        if (model.sensations.isEmpty()) {
                            // The placeholder is drawn only while the text is empty, and inner()
                            // is drawn after it, so the cursor sits over the hint; the first
                            // character typed removes it.
                            Text("Brûlure dans l'estomac, gorge nouée…", color = TeddTokens.inkSubtle, fontSize = 15.sp, style = TeddType.bodyLg)
                        }
                        inner()
                    },
                )
            }

            // Localisation en zones du corps.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Each chip's selected state is worked out from model.zones on every
                // recomposition, and a tap goes through toggleZone, so the chips always match the
                // model's set of zones.
                BODY_ZONES.forEach { zone -> HabitChip(zone, model.zones.contains(zone)) { model.toggleZone(zone) } }
            }

            // Intensité 1→10 en segments.
            IntensityRow(intensity = model.intensity) { model.intensity = it }

            Text(
                "Plus la description est fine, plus l'envie perd de sa force. Rien n'est noté.",
                color = TeddTokens.inkMuted,
                fontSize = 12.5.sp,
            )
            // Adds a small gap so the decision block sits slightly apart from the note above it.
            Spacer(Modifier.height(4.dp))
            // The first option calls cede and the second calls traverse. Together with Annuler,
            // these are this screen's only ways out.
            TeddDecision(
                first = DecisionOption("J'ai cédé", "c'est un fait, pas un échec"),
                second = DecisionOption("J'ai traversé", "l'envie est passée"),
                onFirst = { model.cede() },
                onSecond = { model.traverse() },
                modifier = Modifier.fillMaxWidth(),
            )
            TeddButton(
                text = "Annuler",
                onClick = { model.cancel() },
                kind = TeddButtonKind.Ghost,
                size = TeddButtonSize.Md,
            )
        }
    }
}

/**
 * Écran de guidage somatique : un cercle lime statique, le rythme de respiration,
 * les totaux observations / traversées et le bouton « Terminer ».
 */
@Composable
internal fun CravingGuidanceScreen(model: HabitsModel) {
    // The title and hint are picked from the model's dominant zone before the dialog is built,
    // then passed to TeddConsigne as its label and text.
    val (guideTitle, guideHint) = somaticGuidance(model.dominantZone)
    // On this screen, dismissing the dialog calls finish rather than cancel, so closing it any way
    // has the same effect as Terminer.
    Dialog(onDismissRequest = { model.finish() }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        TeddConsigne(
            label = guideTitle,
            text = guideHint,
            modifier = Modifier.fillMaxSize(),
        ) {
            // The circle has a fixed size and colour and nothing animates it; the breathing rhythm
            // is given only by the text below.
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .clip(CircleShape)
                    .background(TeddTokens.limeSoft, CircleShape)
                    .border(2.dp, TeddTokens.limeStrong, CircleShape),
            )
            Text(
                "inspire 4 · expire 6",
                color = TeddTokens.inkMuted,
                style = TeddType.monoSm,
            )
            Spacer(Modifier.height(6.dp))
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(28.dp),
            ) {
                // The totals are turned into strings here because TallyNumber only takes text.
                TallyNumber("observations", model.totalObservations.toString())
                TallyNumber("traversées", model.totalCrossings.toString())
            }
            TeddButton(
                text = "Terminer",
                onClick = { model.finish() },
                modifier = Modifier.fillMaxWidth(),
                kind = TeddButtonKind.Primary,
                size = TeddButtonSize.Lg,
            )
        }
    }
}

/**
 * The opt-in is needed for FlowRow, which holds the recent-habit chips.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun CravingNamingScreen(model: HabitsModel) {
    // As on the describing screen, dismissing the dialog cancels through the model.
    Dialog(onDismissRequest = { model.cancel() }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        TeddConsigne(
            label = "J'ai une envie",
            text = "De quoi as-tu envie, là, maintenant ?",
            modifier = Modifier.fillMaxSize(),
        ) {
            // Champ du nom d'habitude : surface enfoncée médium, cursor lime.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .clip(RoundedCornerShape(TeddTokens.rMd))
                    .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rMd))
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // singleLine keeps the habit name on one line and stops Enter from adding a
                // newline.
                BasicTextField(
                    value = model.habit,
                    onValueChange = { model.habit = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TeddType.bodyLg.copy(color = TeddTokens.ink, fontSize = 17.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(TeddTokens.limeStrong),
                    decorationBox = { inner ->
                        if (model.habit.isEmpty()) {
                            Text("Sucre, écrans, cigarette…", color = TeddTokens.inkSubtle, fontSize = 17.sp, style = TeddType.bodyLg)
                        }
                        inner()
                    },
                )
            }
            // With no known habits, the whole chip row is left out rather than showing an empty
            // row.
            if (model.knownHabits.isNotEmpty()) {
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Only the first eight entries are shown, in list order. With 12 known habits,
                    // the last 4 get no chip. Chips are never shown as selected, and a tap hands
                    // the name to selectHabit.
                    model.knownHabits.take(8).forEach { habit ->
                        HabitChip(habit, selected = false) { model.selectHabit(habit) }
                    }
                }
            }
            // Whether the button is enabled depends entirely on model.canSubmit, which is read
            // again on each recomposition.
            TeddButton(
                text = "Continuer",
                onClick = { model.submitHabit() },
                modifier = Modifier.fillMaxWidth(),
                kind = TeddButtonKind.Primary,
                size = TeddButtonSize.Lg,
                enabled = model.canSubmit,
            )
            TeddButton(
                text = "Annuler",
                onClick = { model.cancel() },
                kind = TeddButtonKind.Ghost,
                size = TeddButtonSize.Md,
            )
        }
    }
}

/**
 * A thin wrapper so that naming chips and zone chips share one call shape.
 */
@Composable
private fun HabitChip(label: String, selected: Boolean, onClick: () -> Unit) {
    TeddFilterChip(label = label, selected = selected, onClick = onClick)
}

/**
 * Draws a card for each tally, showing observed, crossed and validated counts plus the crossing
 * rate as a number and a bar. isTallied defaults to always false, so by default the "Tenue
 * aujourd'hui" tag never appears. Passing a null onValidate hides the validation button on every
 * card.
 */
@Composable
internal fun HabitTallies(
    tallies: List<HabitTally>,
    modifier: Modifier = Modifier,
    /** Habitude déjà validée aujourd'hui ? */
    isTallied: (String) -> Boolean = { false },
    onValidate: ((HabitTally) -> Unit)? = null,
) {
    // An empty list draws nothing at all, not even the "PAR HABITUDE" header.
    if (tallies.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = modifier.fillMaxWidth()) {
        Text(
            text = "PAR HABITUDE",
            color = TeddTokens.inkMuted,
            style = TeddType.overline,
        )
        // done is computed once per card and controls both the success tag and whether the
        // validate button is shown, so the two are always mutually exclusive.
        tallies.forEach { tally ->
            val done = isTallied(tally.habit)
            TeddCard(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only the first character is changed: "sucre" becomes "Sucre", and the rest
                    // of the name is left as stored.
                    Text(
                        text = tally.habit.replaceFirstChar { it.uppercase() },
                        color = TeddTokens.ink,
                        style = TeddType.title2,
                        modifier = Modifier.weight(1f),
                    )
                    if (done) TeddTag("Tenue aujourd'hui", tone = TeddTagTone.Success, icon = "check")
                }
                Row(
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                ) {
                    TallyNumber("observées", tally.observations.toString(), Modifier.weight(1f))
                    TallyNumber("traversées", tally.crossings.toString(), Modifier.weight(1f))
                    TallyNumber("journées tenues", tally.validations.toString(), Modifier.weight(1f))
                }
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "DÉSENCHANTEMENT ESTIMÉ",
                            color = TeddTokens.inkMuted,
                            style = TeddType.overline,
                            modifier = Modifier.weight(1f),
                        )
                        // The rate is printed exactly as held, followed by a space and a percent
                        // sign, for example "45 %".
                        Text(
                            text = "${tally.crossingRate} %",
                            color = TeddTokens.inkMuted,
                            fontSize = 12.sp,
                            style = TeddType.mono,
                        )
                    }
                    // The bar's fraction is the rate divided by 100, so 45 gives 0.45. No clamping
                    // is done here.
                    TeddFineProgress(progress = tally.crossingRate.toFloat() / 100f, height = 8.dp)
                }
                // The button appears only when a callback is given and the habit is not yet marked
                // for today. If isTallied reports the habit as done after validation, the next
                // recomposition replaces the button with the tag.
                if (onValidate != null && !done) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    ) {
                        TeddButton(
                            text = "J'ai tenu aujourd'hui",
                            onClick = { onValidate(tally) },
                            kind = TeddButtonKind.Secondary,
                            size = TeddButtonSize.Md,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Échelle d'intensité 1→10 en segments : une rangée de 10 pastilles (remplies
 * jusqu'à la valeur courante, lime) + la valeur affichée en gros.
 */
@Composable
private fun IntensityRow(intensity: Int, onSelect: (Int) -> Unit) {
    // The ten segments share all the width left beside the number, thanks to weight, so the number
    // keeps its natural width at the end of the row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            (1..10).forEach { i ->
                val filled = i <= intensity
                // Calling remember inside the loop is stable because the loop always runs ten
                // times in the same order. indication = null removes the ripple, so the fill
                // colour is the only feedback.
                val source = remember { MutableInteractionSource() }
                // Tapping segment i sets the intensity to i: tapping the 7th fills segments 1 to
                // 7. Tapping cannot set a value below 1. A value of 0 would leave every segment
                // empty, and anything above 10 would fill all of them.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(22.dp)
                        .clip(CircleShape)
                        .background(if (filled) TeddTokens.limeStrong else TeddTokens.surfaceSunken, CircleShape)
                        .clickable(interactionSource = source, indication = null) { onSelect(i) },
                )
            }
        }
        // Shows the raw intensity even when no segment has been chosen yet.
        Text(
            "${intensity}",
            color = TeddTokens.ink,
            style = TeddType.numeral.copy(fontSize = 22.sp, lineHeight = 26.sp),
        )
    }
}

/**
 * Stacks the value above its label, and uppercases the label to match the overline style used for
 * headings elsewhere.
 */
@Composable
private fun TallyNumber(label: String, value: String, modifier: Modifier = Modifier) {
    Column(verticalArrangement = Arrangement.spacedBy(3.dp), modifier = modifier) {
        Text(value, color = TeddTokens.ink, style = TeddType.numeral.copy(fontSize = 24.sp, lineHeight = 28.sp))
        Text(text = label.uppercase(), color = TeddTokens.inkMuted, style = TeddType.overline)
    }
}
