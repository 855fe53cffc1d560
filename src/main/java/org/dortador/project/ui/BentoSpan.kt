/*
 * Attaches an integer span to a Compose layout child as its parent data.
 */
package org.dortador.project.ui

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

internal class BentoSpan(val span: Int) : ParentDataModifier {
    /**
     * Returns itself and ignores the incoming parentData, so earlier parent data is dropped.
     */
    override fun Density.modifyParentData(parentData: Any?): BentoSpan = this@BentoSpan
}
