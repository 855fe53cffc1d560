package uniffi.tedd_ffi

import com.sun.jna.Native

/**
 * Binds the checksum and contract-version symbols on first access and checks them against the
 * values these bindings were generated for, before any other call is made.
 */
internal object IntegrityCheckingUniffiLib {
    init {
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("tedd_ffi"))
        uniffiCheckContractApiVersion(this)
        uniffiCheckApiChecksums(this)
    }

    // Checksums are u16 and the contract version u32, both read as Int.
    external fun uniffi_tedd_ffi_checksum_method_eventtransport_publish(): Int
    external fun uniffi_tedd_ffi_checksum_method_eventtransport_fetch_after(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_agent_known_states(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_append_event(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_append_replica(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_catch_up(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_core_version(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_event_count(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_events_after(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_leitner_intervals(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_reactions_since(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_recommendation(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_snapshot_json(): Int
    external fun uniffi_tedd_ffi_checksum_method_teddcore_synchronize(): Int
    external fun uniffi_tedd_ffi_checksum_constructor_teddcore_open(): Int
    external fun ffi_tedd_ffi_uniffi_contract_version(): Int
}
