/*
 * Holds one server_id and local_id pair, both non-null strings, as a value object.
 */
package com.valriza.db

data class Server_id_map (
  val server_id: String,
  val local_id: String
)
