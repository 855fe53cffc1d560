package org.dortador.project.ui.finance

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Séparateur de milliers (espace) tapé en DIRECT, **décimales comprises** :
 * "1234567,89" s'affiche "1 234 567,89" en cours de frappe. Le séparateur décimal
 * est le PREMIER caractère de `decimalSeparators` (par défaut . ou ,) rencontré ;
 * seule la partie entière (avant ce séparateur) reçoit l'affichage groupé ; le
 * séparateur décimal et les décimales passent tels quels. Le curseur reste
 * mappé (insérer des espaces ne décale pas la saisie).
 *
 * À coupler sur le champ avec `KeyboardOptions(keyboardType = Number)` pour avoir
 * le clavier numérique.
 */
class ThousandsVisualTransformation(
    private val decimalSeparators: Set<Char> = setOf('.', ',')
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        // Empty input returns an empty text with an identity mapping; the grouping below is
        // skipped.
        if (raw.isEmpty()) {
            return TransformedText(AnnotatedString(""), OffsetMapping.Identity)
        }
        // Only the first separator found splits the text; any later separator stays in the
        // decimals, ungrouped.
        val sepIdx = raw.indexOfFirst { it in decimalSeparators }
        val intPart = if (sepIdx == -1) raw else raw.substring(0, sepIdx)
        val fracPart = if (sepIdx == -1) "" else raw.substring(sepIdx)

        // Grouping runs from the right: "1234567" reversed is "7654321", chunked "765 432 1",
        // reversed back gives "1 234 567".
        val grouped = if (intPart.length <= 3) intPart else intPart.reversed()
            .chunked(3).joinToString(" ").reversed()
        val out = grouped + fracPart

        val mapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // Offsets outside the raw text are clamped before mapping.
                val o = offset.coerceIn(0, raw.length)
                val intTransformed = when {
                    o <= intPart.length -> {
                        // Espaces insérés jusqu'à o : un par groupe de 3 entièrement
                        // posé dans les o premiers caractères de la partie entière.
                        val prefix = o.coerceAtMost(intPart.length - 1)
                        // Counts the spaces at or before o. For length 7 and o=4, positions 1 and
                        // 4 match, so 4 maps to 6.
                        o + (1..prefix).count { (intPart.length - it) % 3 == 0 }
                    }
                    else -> o + if (intPart.length > 1) (intPart.length - 1) / 3 else 0
                }
                return intTransformed
            }

            override fun transformedToOriginal(offset: Int): Int {
                val o = offset.coerceIn(0, out.length)
                // On retire les espaces de la portion traitée, indépendamment de la
                // partie.
                val spaces = out.take(o).count { it == ' ' }
                return o - spaces
            }
        }
        return TransformedText(AnnotatedString(out), mapping)
    }
}
