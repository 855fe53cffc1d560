/*
 * Pairs a total count with a nullable done count per parent.
 */
package com.valriza.db

data class CountByParent(
    val total: Long,
    val done: Long?
)
