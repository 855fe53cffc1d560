/*
 * Publishes an existing item again with its own kind, source id, address and language, passing
 * null as the final argument.
 */
package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi
import org.dortador.project.server.ServerPublication

internal class AdminRepublish(private val publication: ServerPublication) {
    suspend operator fun invoke(api: ServerApi, siteId: String) {
        api.publish(
            siteId,
            publication.source_kind,
            publication.source_id,
            publication.slug,
            publication.lang,
            null,
        )
    }
}
