package org.dortador.project.server

import kotlinx.serialization.Serializable

/** Число просмотров страницы по её пути. */
@Serializable
data class ServerPageViews(val path: String, val views: Long)
