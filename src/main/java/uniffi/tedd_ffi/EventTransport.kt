/*
 * Declares fetchAfter, which maps a ULong to strings, and publish, which maps a string list to
 * strings.
 */
package uniffi.tedd_ffi

public interface EventTransport {
    
    fun `fetchAfter`(`after`: kotlin.ULong): List<kotlin.String>
    
    fun `publish`(`envelopes`: List<kotlin.String>): List<kotlin.String>
    
    companion object
}
