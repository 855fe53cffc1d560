/*
 * Holds one account row as mapped by AccountQueries getCurrent and selectByEmail.
 */
package com.valriza.db

data class Account(
    val id: String,
    val email: String,
    val password_hash: String,
    val salt: String,
    val biometric_enrolled: Long,
    val created_at: Long,
    val last_login_at: Long?,
)
