/*
 * Models a login outcome: success carrying its account, or one of three failure cases.
 */
package org.dortador.project.db.repo

import com.valriza.db.Account

sealed interface LoginResult {
    data class Success(val account: Account) : LoginResult
    data object NoSuchAccount : LoginResult
    data object WrongPassword : LoginResult
    data object BiometricNotEnrolled : LoginResult
}
