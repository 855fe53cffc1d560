package org.dortador.project.card

import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.AppSettings

/** Carte de départ : l'ancienne carte des préférences, sinon le nom et l'e-mail des réglages. */
suspend fun BusinessCard.Companion.prefill(repos: TeddRepositories, settings: AppSettings): BusinessCard =
    loadLegacy(repos.preferences).takeUnless { it.isEmpty() }
        ?: BusinessCard(name = settings.fullname, email = settings.email)
