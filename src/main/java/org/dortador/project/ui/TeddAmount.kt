/*
 * Shows an amount given in cents as one line of mono text, in the large or the regular amount
 * style.
 */
package org.dortador.project.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.dortador.project.ui.finance.fmtMoney

enum class TeddAmountSize { Md, Lg }

/** Montant en police mono ; `showSign` ajoute « + » aux montants positifs. */
@Composable
fun TeddAmount(
    cents: Long,
    modifier: Modifier = Modifier,
    size: TeddAmountSize = TeddAmountSize.Md,
    showSign: Boolean = false,
) {
    // Only amounts above zero get the plus: with showSign set, 150 shows with a leading plus,
    // while 0 and -150 show as fmtMoney gives them.
    Text(
        (if (showSign && cents > 0) "+" else "") + fmtMoney(cents),
        modifier,
        style = if (size == TeddAmountSize.Lg) TeddType.amountLg else TeddType.amount,
        color = TeddTokens.ink,
        maxLines = 1,
    )
}
