/*
 * Draws small line icons from a fixed catalog of SVG path strings, looked up by name. The
 * composable below resolves a name to its path string and parses it into a Compose Path once per
 * name. It then draws that path as a rounded stroke, scaled from the 24-unit grid into whatever
 * square the modifier and size give it. Both the catalog and the parsed path stay read-only after
 * creation, so recomposition only redraws them.
 */
package org.dortador.project.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Maps each icon name to SVG path data drawn on a 24-by-24 grid. Names are looked up exactly as
 * written, so a misspelled name is not an error and silently draws the fallback. The caller-facing
 * name set is this key set; several entries share identical path data under different names. Every
 * path is only ever stroked, never filled, so closed shapes show as outlines.
 */
private val icons = mapOf(
    "check" to "M5 12.5l4.5 4.5L19 7.5",
    "plus" to "M12 5v14M5 12h14",
    "x" to "M6 6l12 12M18 6L6 18",
    "search" to "M4.5 11a6.5 6.5 0 1 0 13 0a6.5 6.5 0 1 0 -13 0M16 16l4 4",
    "today" to "M8 12a4 4 0 1 0 8 0a4 4 0 1 0 -8 0M12 2.5v2M12 19.5v2M2.5 12h2M19.5 12h2M5.3 5.3l1.4 1.4M17.3 17.3l1.4 1.4M5.3 18.7l1.4-1.4M17.3 6.7l1.4-1.4",
    "focus" to "M4.5 13.5a7.5 7.5 0 1 0 15 0a7.5 7.5 0 1 0 -15 0M12 13.5V10M9.5 2.5h5M18.5 6l1.5-1.5",
    "portfolio" to "M6.5 9a5.5 5.5 0 1 0 11 0a5.5 5.5 0 1 0 -11 0M8.6 13.4L7 21l5-2.6 5 2.6-1.6-7.6",
    "goals" to "M3.5 12a8.5 8.5 0 1 0 17 0a8.5 8.5 0 1 0 -17 0M7 12a5 5 0 1 0 10 0a5 5 0 1 0 -10 0M10.5 12a1.5 1.5 0 1 0 3 0a1.5 1.5 0 1 0 -3 0",
    "notes" to "M6 3.5h11a1.5 1.5 0 0 1 1.5 1.5v14a1.5 1.5 0 0 1-1.5 1.5H6zM9.5 3.5v17M12.5 8h3M12.5 11.5h3",
    "habits" to "M12 21c-3.6 0-6-2.4-6-5.6 0-3.4 2.6-5 3.6-8.9 1.6 1.2 2.4 2.8 2.4 4.9 1-.6 1.6-1.6 1.8-2.8 2 1.6 4.2 3.8 4.2 6.8 0 3.2-2.4 5.6-6 5.6z",
    "finance" to "M3.5 8.5a2.5 2.5 0 0 1 2.5-2.5h12a2.5 2.5 0 0 1 2.5 2.5v9a2.5 2.5 0 0 1-2.5 2.5H6a2.5 2.5 0 0 1-2.5-2.5zM3.5 10h17M15.5 14.5h2",
    "inbox" to "M5 5h14a1.5 1.5 0 0 1 1.5 1.5v8.5a1.5 1.5 0 0 1-1.5 1.5h-8.5l-4.5 3.5v-3.5H5a1.5 1.5 0 0 1-1.5-1.5V6.5A1.5 1.5 0 0 1 5 5z",
    "arrow-right" to "M5 12h14M13 6l6 6-6 6",
    "chevron-right" to "M9.5 6l6 6-6 6",
    "chevron-down" to "M6 9.5l6 6 6-6",
    "globe" to "M3.5 12a8.5 8.5 0 1 0 17 0a8.5 8.5 0 1 0 -17 0M3.5 12h17M12 3.5c2.4 2.6 3.5 5.4 3.5 8.5s-1.1 5.9-3.5 8.5c-2.4-2.6-3.5-5.4-3.5-8.5s1.1-5.9 3.5-8.5z",
    "lock" to "M7.5 10.5h9a2 2 0 0 1 2 2v6a2 2 0 0 1-2 2h-9a2 2 0 0 1-2-2v-6a2 2 0 0 1 2-2zM8.5 10.5V8a3.5 3.5 0 0 1 7 0v2.5",
    "calendar" to "M6 5h12a2.5 2.5 0 0 1 2.5 2.5v10.5a2.5 2.5 0 0 1-2.5 2.5H6a2.5 2.5 0 0 1-2.5-2.5V7.5A2.5 2.5 0 0 1 6 5zM3.5 10h17M8 3v4M16 3v4",
    "repeat" to "M17 3.5l3 3-3 3M20 6.5H8a4 4 0 0 0-4 4v1M7 20.5l-3-3 3-3M4 17.5h12a4 4 0 0 0 4-4v-1",
    "play" to "M8 5.5v13l10.5-6.5z",
    "pause" to "M9 5.5v13M15 5.5v13",
    "more" to "M6 12h.01M12 12h.01M18 12h.01",
    "send" to "M5 12h13M12 5.5l6.5 6.5-6.5 6.5",
    "flag" to "M5.5 21V4M5.5 4.5h11l-2 4 2 4h-11",
    "cards" to "M12 3.5l8.5 4.5-8.5 4.5L3.5 8zM3.5 12.5l8.5 4.5 8.5-4.5M3.5 16.5l8.5 4.5 8.5-4.5",
    "trend" to "M3.5 16.5l6-6 4 4 7-7M15 7.5h5.5V13",
    "trash" to "M4.5 6.5h15M9.5 6.5V4h5v2.5M6.5 6.5l1 13.5h9l1-13.5",
    "edit" to "M14.5 5l4.5 4.5L9 19.5H4.5V15z",
    "clock" to "M3.5 12a8.5 8.5 0 1 0 17 0a8.5 8.5 0 1 0 -17 0M12 7.5V12l3 2",
    "alert" to "M12 3.5l9 16H3zM12 10v4M12 17h.01",
    "command" to "M9 9h6v6H9zM9 9V6.5A2.5 2.5 0 1 0 6.5 9H9M15 9h2.5A2.5 2.5 0 1 0 15 6.5V9M15 15v2.5a2.5 2.5 0 1 0 2.5-2.5H15M9 15H6.5A2.5 2.5 0 1 0 9 17.5V15",
    "enter" to "M19 5v7.5a2 2 0 0 1-2 2H5M9 10.5l-4 4 4 4",
    "eye" to "M2.5 12s3.5-6.5 9.5-6.5 9.5 6.5 9.5 6.5-3.5 6.5-9.5 6.5S2.5 12 2.5 12zM9.5 12a2.5 2.5 0 1 0 5 0a2.5 2.5 0 1 0 -5 0",
    "target" to "M12 22a10 10 0 1 0 0-20 10 10 0 0 0 0 20zm0-4a6 6 0 1 0 0-12 6 6 0 0 0 0 12zm0-4a2 2 0 1 0 0-4 2 2 0 0 0 0 4z",
    "heart" to "M12 21s-7-4.35-7-10a4 4 0 0 1 7-2.65A4 4 0 0 1 19 11c0 5.65-7 10-7 10z",
    "wallet" to "M3 7a2 2 0 0 1 2-2h14v2H5a2 2 0 0 0-2 2v8a2 2 0 0 0 2 2h14a2 2 0 0 0 2-2V9a2 2 0 0 0-2-2h-2m0 4a1 1 0 1 1 0 2 1 1 0 0 1 0-2z",
    "book" to "M4 4h12a3 3 0 0 1 3 3v13H7a3 3 0 0 1-3-3V4zm3 0v13h12",
    "spark" to "M12 2l1.6 5.4L19 9l-5.4 1.6L12 16l-1.6-5.4L5 9l5.4-1.6L12 2zm6 11l.8 2.2L21 16l-2.2.8L18 19l-.8-2.2L15 16l2.2-.8L18 13z",
    "users" to "M8 11a4 4 0 1 0 0-8 4 4 0 0 0 0 8zm8 0a3 3 0 1 0 0-6 3 3 0 0 0 0 6zM2 21v-1a6 6 0 0 1 12 0v1H2zm13 0v-1a6 6 0 0 0-2.3-4.7A5 5 0 0 1 22 20v1h-7z",
    "home" to "M3 11l9-7 9 7v9a2 2 0 0 1-2 2h-4v-6h-6v6H5a2 2 0 0 1-2-2v-9z",
    "list" to "M4 6h16M4 12h16M4 18h10",
    "grid" to "M4 4h7v7H4zM13 4h7v7h-7zM4 13h7v7H4zM13 13h7v7h-7z",
    "chevron" to "M9 6l6 6-6 6",
    "flame" to "M12 22a6 6 0 0 0 6-6c0-3-2-5-4-9-1 4-4 4-4 8a2 2 0 1 0 4 0c0-1.5-.5-2-2-3M12 22a6 6 0 0 1-6-6c0-3 1-4 3-7",
    "settings" to "M12 8a4 4 0 1 0 0 8 4 4 0 0 0 0-8zm9 4l-1.5 1 .5 2-2 .5-.5 2-2-.5L14 19l-2-1-2 1-1.5-2-2 .5-.5-2-2-.5.5-2L3 12l1.5-1-.5-2 2-.5.5-2 2 .5L10 5l2 1 2-1 1.5 2 2-.5.5 2 2 .5-.5 2L21 12z",
    "note" to "M4 5h10l4 4v10H4V5zm10 0v4h4",
    "eye-off" to "M3 3l18 18M2 12s4-7 10-7c2 0 4 .6 5.5 1.7M22 12s-4 7-10 7c-2 0-3.7-.6-5-1.5M9.5 9.5a3 3 0 0 0 4 4",
    "arrow" to "M5 12h14M13 6l6 6-6 6",
    "pin" to "M12 17v5M5 9l7-7 7 7-3 3 3 3H8l3-3-6-3z",
    "category" to "M4 4h6v6H4zM14 4h6v6h-6zM4 14h6v6H4zM14 14h6v6h-6z",
    "arrow-up" to "M12 19V5M5 12l7-7 7 7",
    "arrow-down" to "M12 5v14M19 12l-7 7-7-7",
    "print" to "M6 9V3h12v6M6 18h12v3H6zM4 9h16v9H4z",
    "bell" to "M6 8a6 6 0 0 1 12 0v5l2 2v1H4v-1l2-2V8zm5 12a2 2 0 0 0 4 0",
    "chevron-left" to "M15 18l-6-6 6-6",
    "grip" to "M9 6h.01M9 12h.01M9 18h.01M15 6h.01M15 12h.01M15 18h.01",
    "idcard" to "M3 6h18v12H3zM6.5 14.5c.6-1.6 4.4-1.6 5 0M9 11.2a1.4 1.4 0 1 0 0-2.8a1.4 1.4 0 0 0 0 2.8M14.5 10H18M14.5 13.5H18",
    "mindmap" to "M9.5 12h5M14.5 12c2 0 2-5 4-5M14.5 12c2 0 2 5 4 5M9.5 12c-2 0-2-5-4-5M9.5 12c-2 0-2 5-4 5M12 12a2.5 2.5 0 1 0 0-5a2.5 2.5 0 0 0 0 5M18.5 7h.01M18.5 17h.01M5.5 7h.01M5.5 17h.01",
    "minus" to "M5 12h14",
    "zoom-in" to "M4.5 11a6.5 6.5 0 1 0 13 0a6.5 6.5 0 1 0-13 0M15.6 15.6L20 20M11 8.5v5M8.5 11h5",
    "zoom-out" to "M4.5 11a6.5 6.5 0 1 0 13 0a6.5 6.5 0 1 0-13 0M15.6 15.6L20 20M8.5 11h5",
    "fit" to "M4 9V4h5M15 4h5v5M20 15v5h-5M9 20H4v-5",
    "fold" to "M6 4.5h12M6 19.5h12M12 8v8M9 13l3 3 3-3",
    "unfold" to "M6 4.5h12M6 19.5h12M12 9v6M9 11l3-3 3 3M9 13l3 3 3-3",
    "image" to "M4 5.5h16v13H4zM4 15l4.5-4.5 4 4 2.5-2.5L20 17M15.5 9.5h.01",
    "refresh" to "M20 11a8 8 0 0 0-14.5-4.5L4 8M4 4v4h4M4 13a8 8 0 0 0 14.5 4.5L20 16M20 20v-4h-4",
    "arrow-left" to "M19 12H5M11 6l-6 6 6 6",
    "layers" to "M12 3.5l8.5 4.5L12 12.5 3.5 8zM3.5 12l8.5 4.5 8.5-4.5M3.5 16l8.5 4.5 8.5-4.5",
    "mail" to "M3.5 6h17v12h-17zM3.5 7l8.5 6.5L20.5 7",
    "phone" to "M8 3.5h8a1 1 0 0 1 1 1v15a1 1 0 0 1-1 1H8a1 1 0 0 1-1-1v-15a1 1 0 0 1 1-1zM11 17.5h2",
    "link" to "M10 14a4 4 0 0 0 5.7 0l3-3a4 4 0 0 0-5.7-5.7l-1 1M14 10a4 4 0 0 0-5.7 0l-3 3a4 4 0 0 0 5.7 5.7l1-1",
    "share" to "M12 15V4M8 8l4-4 4 4M5 12v7h14v-7",
    "copy" to "M9 9h10v11H9zM5 15V4h10"
)

/**
 * Renders one catalog icon into a box of the given size. Drawing reads only tint and stroke, so
 * color and strokeWidth act purely as their defaults: passing tint makes color irrelevant, and
 * passing stroke makes strokeWidth irrelevant. The "!!" can only throw if "target" were removed
 * from the catalog.
 */
@Composable
fun TeddIcon(name: String, modifier: Modifier = Modifier, size: Dp = 16.dp, color: Color = TeddTokens.ink, strokeWidth: Dp = 1.75.dp, tint: Color = color, stroke: Dp = strokeWidth) {
    // Unknown names fall back to the "target" icon
    val data = icons[name] ?: icons["target"]!!
    // Keyed on name alone, because the path string is a pure function of name over the immutable
    // catalog; parsing therefore happens once per name at this call site rather than on every
    // recomposition.
    val path = remember(name) { PathParser().parsePathString(data).toPath() }

    // The draw lambda is remembered on path, tint and stroke so recompositions with unchanged
    // inputs hand Canvas the same lambda instance; a change to any of the three builds a fresh
    // one.
    Canvas(
        modifier = modifier.size(size),
        onDraw = remember<DrawScope.() -> Unit>(path, tint, stroke) {
            {
                // Path data is laid out on a 24-unit viewport
                val factor = this.size.minDimension / 24f
                // Here size is the DrawScope's pixel size, not the Dp parameter, and minDimension
                // keeps the grid square inside a non-square box. A zero-sized box gives a factor
                // of 0, and skipping the draw avoids dividing the stroke width by zero below.
                if (factor > 0f) {
                    // Scaling about the origin anchors the icon at the top-left corner. In a
                    // wider-than-tall box the icon therefore sits at the left edge, not centred.
                    // For example, 16.dp at density 2 is 32 px, so factor is 32 / 24 ≈ 1.333.
                    scale(scale = factor, pivot = Offset.Zero) {
                        // Stroke widths are scaled along with the path, so the width is divided by
                        // factor to cancel that out. Continuing the example, 1.75.dp at density 2
                        // is 3.5 px; that becomes 3.5 / 1.333 ≈ 2.625 grid units, which scales
                        // back to 3.5 px on screen regardless of icon size. Round caps also make
                        // the zero-length segments in the catalog, such as the dots in "more" and
                        // "grip", render as visible dots.
                        drawPath(
                            path = path,
                            color = tint,
                            style = Stroke(
                                width = stroke.toPx() / factor,
                                cap = StrokeCap.Round,
                                join = StrokeJoin.Round
                            )
                        )
                    }
                }
            }
        }
    )
}
