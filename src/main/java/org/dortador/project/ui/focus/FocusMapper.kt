/*
 * A one-argument mapper whose mode selects a projection of a database row or UI value. Many modes
 * return the row's id, and others return a pair, a Compose rectangle, an order index or a name.
 * Several modes only check the type and return Unit, false or 1f. The fallback treats the argument
 * as an Android Context and builds a Coil ImageLoader. Each branch casts first, so an argument of
 * the wrong type throws ClassCastException.
 */
package org.dortador.project.ui.focus

import android.content.Context
import coil3.ImageLoader
import com.valriza.db.Competence_family
import com.valriza.db.Milestone
import com.valriza.db.Mind_map
import com.valriza.db.Note
import com.valriza.db.Objective
import com.valriza.db.Pomodoro_item
import com.valriza.db.Pomodoro_session
import com.valriza.db.Task
import org.dortador.project.db.repo.MindMapRepository
import org.dortador.project.ui.mindmap.PlacedNode
import org.dortador.project.ui.mindmap.toCompose
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.pomodoro.resolveItemTitle

class FocusMapper(val mode: Int) :
    (Any?) -> Any? {
    override operator fun invoke(p0: Any?): Any? = when (mode) {
        0 -> {
            p0 as Pomodoro_item
            p0.id
        }
        // Pairs a completion flag with the item's priority; the flag is true for any nonzero
        // completed value.
        1 -> {
            p0 as Pomodoro_item
            (p0.completed != 0L) to p0.priority
        }
        2 -> {
            p0 as Pomodoro_item
            // resolveItemTitle gets five empty lists here, so no entries from those lists go into
            // the title.
            metaFromItem(p0, resolveItemTitle(p0, emptyList(), emptyList(), emptyList(), emptyList(), emptyList()))
        }
        3 -> {
            p0 as Section
            Unit
        }
        4 -> {
            p0 as Pomodoro_item
            p0.id
        }
        5 -> {
            p0 as Pomodoro_session
            p0.id
        }
        6 -> {
            p0 as String
            false
        }
        7 -> {
            p0 as Section
            Unit
        }
        8 -> {
            p0 as String
            Unit
        }
        9 -> {
            p0 as String
            Unit
        }
        10 -> {
            p0 as PlacedNode
            p0.rect.toCompose()
        }
        11 -> {
            p0 as PlacedNode
            1f
        }
        12 -> {
            p0 as MindMapRepository.Deletion
            Unit
        }
        13 -> {
            p0 as String
            Unit
        }
        14 -> {
            p0 as String
            Unit
        }
        15 -> {
            p0 as Note
            p0.id
        }
        16 -> {
            p0 as Section
            Unit
        }
        17 -> {
            p0 as Mind_map
            p0.id
        }
        18 -> {
            p0 as Section
            Unit
        }
        19 -> {
            p0 as Milestone
            p0.id
        }
        20 -> {
            p0 as Task
            p0.id
        }
        21 -> {
            p0 as Milestone
            p0.id
        }
        22 -> {
            p0 as Section
            Unit
        }
        // Four modes share the objective id projection.
        23, 24, 25, 26 -> {
            p0 as Objective
            p0.id
        }
        27 -> {
            p0 as Competence_family
            p0.order_index
        }
        28 -> {
            p0 as Competence_family
            p0.name
        }
        else -> {
            p0 as Context
            // A new ImageLoader is built on every call; nothing here caches it, so a caller that
            // needs one shared loader must keep the result.
            ImageLoader.Builder(p0)
                .components {
                    add(z2.j_2(androidx.compose.foundation.content.internal.a_2(21)))
                }
                .build()
        }
    }
}
