package uniffi.pi_wallet_mobile

/**
 * The bindings speak contract version 29; a library built for another version is refused.
 */
internal fun uniffiCheckContractApiVersion(lib: UniffiLib) {
    val bindings_contract_version = 29
    val scaffolding_contract_version = lib.ffi_pi_wallet_mobile_uniffi_contract_version()
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}
