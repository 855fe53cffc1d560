/*
 * Declares an empty object that has no members or behavior of its own.
 */
package uniffi.tedd_ffi

object UniffiWithHandle
