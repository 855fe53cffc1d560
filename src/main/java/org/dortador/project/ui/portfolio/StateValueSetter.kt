package org.dortador.project.ui.portfolio

import androidx.compose.runtime.MutableState
import org.dortador.project.portfolio.CompetenceLevel
import org.dortador.project.ui.skills.languageKeywords

/**
 * Affecte la valeur reçue à un [MutableState]. La variante 0 ignore les valeurs nulles,
 * la variante 3 accepte une chaîne nulle.
 */
class StateValueSetter(
    private val state: MutableState<Any?>,
    private val variant: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (variant) {
            // A null here keeps the previous value instead of clearing it.
            0 -> { if (value != null) state.value = value }
            3 -> state.value = value as String?
            7 -> state.value = value as CompetenceLevel
            // These variants store a non-null String, like the default branch; a null or other
            // type throws.
            13, 14, 15, 16, 17, 18 -> {
                val kw = languageKeywords
                state.value = value as String
            }
            else -> state.value = value as String
        }
    }
}
