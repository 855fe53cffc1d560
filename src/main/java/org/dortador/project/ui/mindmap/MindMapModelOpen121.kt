/*
 * Pairs node and link lists so combine can emit both as one value.
 */
package org.dortador.project.ui.mindmap

import com.valriza.db.Mind_map_node
import com.valriza.db.Mind_map_node_note

internal suspend fun combine121(
    nodes: List<Mind_map_node>,
    links: List<Mind_map_node_note>,
): Pair<List<Mind_map_node>, List<Mind_map_node_note>> = Pair(nodes, links)
