/*
 * Paints a square grid of boolean cells as black squares into a Compose DrawScope handed in
 * through a plain function type. The constructor's mode fixes the layout, and both layouts size a
 * cell from the canvas's shorter side.
 */
package org.dortador.project.ui.card

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class GridPainter(
    private val cells: Array<BooleanArray>,
    private val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        // Any argument other than a DrawScope makes this cast throw.
        val scope = obj as DrawScope
        when (mode) {
            // Mode 0 draws from the top-left with a fixed 4-cell margin.
            0 -> {
                val shortSide = scope.size.minDimension
                // Eight spare cells leave a margin of four per side: a 290-pixel short side and 21
                // rows give 10-pixel cells, drawing from 40.
                val cell = shortSide / (cells.size + 8)
                for (y in cells.indices) {
                    // Columns also run over cells.indices, so each row needs at least as many
                    // entries as there are rows.
                    for (x in cells.indices) {
                        if (cells[y][x]) {
                            // Squares are half a unit larger than the cell, so neighbours overlap.
                            scope.drawRect(
                                color = Color.Black,
                                topLeft = Offset(((x + 4) * cell).toFloat(), ((y + 4) * cell).toFloat()),
                                size = Size((cell + 0.5f).toFloat(), (cell + 0.5f).toFloat()),
                            )
                        }
                    }
                }
            }

            // Any other mode centers the grid in the canvas.
            else -> {
                val shortSide = scope.size.minDimension
                val cell = shortSide / (cells.size + 4)
                val ox = (scope.size.width - cells.size * cell) / 2
                val oy = (scope.size.height - cells.size * cell) / 2
                for (y in cells.indices) {
                    for (x in cells.indices) {
                        if (cells[y][x]) {
                            scope.drawRect(
                                color = Color.Black,
                                topLeft = Offset((ox + x * cell).toFloat(), (oy + y * cell).toFloat()),
                                size = Size((cell + 0.5f).toFloat(), (cell + 0.5f).toFloat()),
                            )
                        }
                    }
                }
            }
        }
        return Unit
    }
}
