/*
 * Runs a one-minute exercise break as a full-screen dialog: the user picks an exercise, starts a
 * 60-second countdown, then either stops early or saves once it reaches zero. BdnfPauseDialog
 * holds all the state (chosen exercise, whether the countdown runs, seconds left) and drives the
 * countdown from a coroutine. BdnfPauseContent holds no state of its own; it only draws from those
 * values and reports taps back through callbacks. Both ending paths call onDone with the exercise
 * and the seconds done, while skipping calls onDismiss instead.
 */
package org.dortador.project.ui.focus

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddConsigne
import org.dortador.project.ui.TeddShapes
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * Length of the countdown in seconds, and also the base for elapsed time: elapsed equals
 * BDNF_SECONDS minus the seconds still left.
 */
const val BDNF_SECONDS = 60

/**
 * Choices shown as chips before the start; the first entry is the default selection.
 */
val BDNF_EXERCISES =
    listOf("Planche", "Montées de genoux", "Squats", "Pompes", "Corde à sauter")

/**
 * onDone receives the exercise name, the seconds completed and a third Int, which is always 3 in
 * this code.
 */
@Composable
fun BdnfPauseDialog(onDone: (String, Int, Int) -> Unit, onDismiss: () -> Unit) {
    var exercise by remember { mutableStateOf(BDNF_EXERCISES.first()) }
    var active by remember { mutableStateOf(false) }
    // Starts at 60 and is never reset here, so once the countdown ends it stays at 0 for the life
    // of the dialog.
    var seconds by remember { mutableStateOf(BDNF_SECONDS) }

    // Compte à rebours, une seconde à la fois, une fois la pause lancée.
    LaunchedEffect(active) {
        // The effect is keyed on active, so the loop starts only when active turns true; if the
        // dialog leaves composition, the coroutine is cancelled and the count stops where it is.
        if (active) {
            while (seconds > 0) {
                // Each pass waits one second and then takes one off, so 60 passes bring seconds to
                // 0 after about a minute, and the while check ends the loop there.
                delay(1000)
                seconds -= 1
            }
        }
    }

    // Turning off the platform default width lets the content below use fillMaxSize across the
    // whole window.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        TeddConsigne(
            label = if (active) "Pause active · $exercise"
            else "Pause active · une minute",
            text = when {
                // Before the start, the message invites the user to begin; while running and after
                // reaching 0, the other two branches apply.
                !active -> "Une minute d'effort maintenant, et ce que tu viens d'apprendre tiendra mieux."
                seconds > 0 -> "Tiens l'effort. Respire par le nez, sans bloquer."
                else -> "C'est fini. Laisse le souffle revenir avant de repartir."
            },
            modifier = Modifier.fillMaxSize(),
        ) {
            // onStop reports the time actually spent, so stopping with 42 seconds left reports 60
            // − 42 = 18; onFinish, shown only at 0, reports the full 60.
            BdnfPauseContent(
                active = active,
                seconds = seconds,
                exercise = exercise,
                onStart = { active = true },
                onSkip = onDismiss,
                onStop = { onDone(exercise, BDNF_SECONDS - seconds, 3) },
                onFinish = { onDone(exercise, BDNF_SECONDS, 3) },
                onPickExercise = { exercise = it },
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ColumnScope.BdnfPauseContent(
    active: Boolean,
    seconds: Int,
    exercise: String,
    onStart: () -> Unit,
    onSkip: () -> Unit,
    onStop: () -> Unit,
    onFinish: () -> Unit,
    onPickExercise: (String) -> Unit,
) {
    // Before the start, this shows exercise chips with start and skip buttons; once started, it
    // shows the countdown disc and no way back to the chips.
    if (!active) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            BDNF_EXERCISES.forEach { ex ->
                val sel = exercise == ex
                // indication is null, so tapping a chip shows no ripple; only the background and
                // text colors mark the selection.
                Box(
                    Modifier.clip(TeddShapes.full)
                        .background(if (sel) TeddTokens.limeStrong else TeddTokens.surfaceSunken, TeddShapes.full)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { onPickExercise(ex) }
                        .padding(horizontal = 12.dp, vertical = 7.dp),
                ) {
                    Text(
                        ex,
                        color = if (sel) TeddTokens.onAction else TeddTokens.ink,
                        fontSize = 12.5.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
        TeddButton(
            text = "Commencer",
            onClick = onStart,
            modifier = Modifier.fillMaxWidth(),
            kind = TeddButtonKind.Primary,
            size = TeddButtonSize.Lg,
        )
        TeddButton(text = "Pas maintenant", onClick = onSkip, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Md)
    } else {
        // Disque avec le compte à rebours.
        Box(
            Modifier.size(150.dp).clip(CircleShape)
                .background(if (seconds > 0) TeddTokens.limeSoft else TeddTokens.successSoft, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                if (seconds > 0) seconds.toString() else "✓",
                style = TeddType.numeral.copy(fontSize = 44.sp, lineHeight = 50.sp),
                color = if (seconds > 0) TeddTokens.limeStrong else TeddTokens.success,
            )
        }
        // While time remains, only the early-stop button shows; at 0, it is replaced by the save
        // button, which calls onFinish.
        if (seconds > 0) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                TeddButton(
                    text = "J'arrête là",
                    onClick = onStop,
                    kind = TeddButtonKind.Secondary,
                    size = TeddButtonSize.Md,
                )
            }
        } else {
            TeddButton(
                text = "Enregistrer la pause",
                onClick = onFinish,
                modifier = Modifier.fillMaxWidth(),
                kind = TeddButtonKind.Primary,
                size = TeddButtonSize.Lg,
            )
        }
    }
}
