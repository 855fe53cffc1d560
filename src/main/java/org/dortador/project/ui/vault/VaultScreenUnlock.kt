package org.dortador.project.ui.vault

/** Unlocks the model with [password] when requested and not yet unlocked. */
internal suspend fun unlockVaultOnStart(unlockRequested: Boolean, password: String?, model: VaultModel) {
    // The unlocked check stops a repeated start call from unlocking twice.
    if (unlockRequested && password != null && !model.unlocked) model.unlock(password)
}
