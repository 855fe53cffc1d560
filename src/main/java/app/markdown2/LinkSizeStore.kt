/*
 * Records a measured Size for each link string in a snapshot state map, so Compose code reading
 * that map sees the updates.
 */
package app.markdown2

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Size
import com.mikepenz.markdown.compose.elements.MarkdownTableKt

/** Stores the measured size of a link in [map]. */
private class LinkSizeStore(
    private val map: SnapshotStateMap<String, Size>,
    private val mode: Int,
) : (String, Size) -> Unit {
    override fun invoke(link: String, size: Size) {
        when (mode) {
            0 -> {
                val sb = MarkdownTableKt.a
                // A link measured again replaces its earlier size, so the map keeps one entry per
                // link. Both modes store the value the same way.
                map[link] = size
            }
            else -> map[link] = size
        }
    }
}
