package org.dortador.project.ui.admin

import org.dortador.project.server.ServerApi

internal class AdminPublish(
    private val source: LocalSource,
    private val slug: String,
    private val lang: String,
    private val translationKey: String?,
    private val model: AdminModel,
) {
    suspend operator fun invoke(api: ServerApi, siteId: String) {
        api.publish(siteId, source.kind, source.serverId, slug, lang, translationKey)
        // The form closes only after publish returns; a thrown error leaves it open.
        model.form = null
    }
}
