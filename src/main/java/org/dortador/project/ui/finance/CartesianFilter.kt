/*
 * Shows a full-screen dialog that asks whether a pending major expense is a real need or a desire
 * the user masters, plus two pure helpers: a threshold test for when to show the dialog, and a
 * percentage over recorded verdicts. The dialog records nothing itself. It reports the user's
 * choice only through its three callbacks, and the caller decides what to store and when to stop
 * showing it.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valriza.db.Finance_category
import org.dortador.project.ui.DecisionOption
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddConsigne
import org.dortador.project.ui.TeddDecision
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

@Composable
fun CartesianFilterScreen(
    pending: PendingExpense,
    categories: List<Finance_category>,
    onNeed: () -> Unit,
    onMastered: () -> Unit,
    onDismiss: () -> Unit
) {
    // When no category matches pending.catId, cat and catLabel are null and the label simply
    // leaves out the category segment.
    val cat = categories.find { it.id == pending.catId }
    val catLabel = cat?.name
    // usePlatformDefaultWidth = false lets the fillMaxSize consigne below span the whole window
    // instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        val phil = "Nouvelle dépense · " + fmtMoney(pending.amount, pending.currency, false) +
                (catLabel?.let { " · $it" } ?: "")
        TeddConsigne(
            label = phil,
            text = "S'efforcer plutôt à se vaincre soi-même que la fortune, et à changer ses désirs que l'ordre du monde.",
            modifier = Modifier.fillMaxSize()
        ) {
            // The first option calls onNeed and the second calls onMastered. Nothing here closes
            // the dialog, so it stays visible until the caller stops composing it.
            TeddDecision(
                first = DecisionOption("Besoin réel", "nécessaire à ma vie ou à mon apprentissage"),
                second = DecisionOption("Désir que je maîtrise", "j'annule la dépense · décision réussie"),
                onFirst = onNeed,
                onSecond = onMastered,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                "Ce filtre n'apparaît que pour les dépenses majeures. Rien n'est jugé : le verdict sert au taux de décision du mois.",
                color = TeddTokens.inkMuted, style = TeddType.body, textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 6.dp)
            )
            // Skipping reuses onDismiss, the same callback as a back press or outside tap, so
            // callers cannot tell these apart.
            TeddButton(
                "Enregistrer sans répondre",
                onDismiss,
                kind = TeddButtonKind.Ghost,
                size = TeddButtonSize.Md
            )
        }
    }
}

// An expense is major when it reaches a quarter of the balance, with a floor of 25 000.
fun needsCartesianFilter(amount: Long, balance: Long): Boolean =
    amount >= maxOf(balance / 4, 25_000L)

// Share (0..100) of answered verdicts that were "need" or "mastered"; null when none was answered.
fun rationalRate(verdicts: List<String?>): Int? {
    // Null and blank entries count as unanswered and are removed from the denominator, so they
    // never lower the rate.
    val v = verdicts.filter { !it.isNullOrBlank() }
    if (v.isEmpty()) return null
    // Any other non-blank string counts as answered but not good. For example, need, mastered,
    // skip and null give 2 good out of 3.
    val good = v.count { it == "need" || it == "mastered" }
    // Continuing the example, 100.0 * 2 / 3 = 66.67, which toInt truncates to 66. coerceIn keeps
    // the result within 0..100.
    return (100.0 * good / v.size).toInt().coerceIn(0, 100)
}
