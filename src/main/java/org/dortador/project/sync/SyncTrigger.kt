package org.dortador.project.sync

import kotlinx.serialization.Serializable

/** What started a sync run, kept in the sync history. */
@Serializable
enum class SyncTrigger { Manual, Auto, BootCatchup }
