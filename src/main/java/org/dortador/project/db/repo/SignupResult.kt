/*
 * Two singleton outcomes that a when expression can match exhaustively.
 */
package org.dortador.project.db.repo

sealed interface SignupResult {
    data object Success : SignupResult
    data object AlreadyHasAccount : SignupResult
}
