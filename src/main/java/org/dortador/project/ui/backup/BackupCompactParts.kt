/*
 * Puts the JSON and SQL export buttons side by side, each enabled only when the caller says that
 * format is available.
 */
package org.dortador.project.ui.backup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddSpace

/** Les deux exports ; un format absent de la plateforme reste désactivé. */
@Composable
fun ExportGrid(onJson: () -> Unit, onSql: () -> Unit, jsonAvailable: Boolean, sqlAvailable: Boolean) {
    Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
        TeddButton("Exporter en JSON", onJson, Modifier, kind = TeddButtonKind.Primary, enabled = jsonAvailable, icon = "download")
        // The SQL button keeps the default kind, while the JSON button is marked Primary, so JSON
        // stands out as the main export.
        TeddButton("Exporter en SQL", onSql, Modifier, enabled = sqlAvailable, icon = "download")
    }
}
