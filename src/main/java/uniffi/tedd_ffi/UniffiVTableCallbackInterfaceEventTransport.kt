/*
 * Describes the EventTransport callback table as a native struct with one callback slot per
 * function. The slots follow FieldOrder, and that layout must match the native side. UniffiByValue
 * is the variant passed by value at registration, and uniffiSetValue copies all four slots from
 * another table.
 */
package uniffi.tedd_ffi

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "publish", "fetchAfter")
internal open class UniffiVTableCallbackInterfaceEventTransport(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var publish: UniffiCallbackInterfaceEventTransportMethod0? = null,
    @JvmField var fetchAfter: UniffiCallbackInterfaceEventTransportMethod1? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        publish: UniffiCallbackInterfaceEventTransportMethod0? = null,
        fetchAfter: UniffiCallbackInterfaceEventTransportMethod1? = null,
    ): UniffiVTableCallbackInterfaceEventTransport(uniffiFree,uniffiClone,publish,fetchAfter,), Structure.ByValue

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceEventTransport) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        publish = other.publish
        fetchAfter = other.fetchAfter
    }
    
}
