/*
 * Launches a background save of a node's attachments and content JSON, returning at once.
 */
package org.dortador.project.ui.mindmap

import kotlinx.coroutines.launch

internal fun MindMapModel.setAttachments(nodeId: String, attachmentsJson: String?, contentJson: String?) {
    scope.launch {
        repo.setAttachments(nodeId, attachmentsJson, contentJson)
    }
}
