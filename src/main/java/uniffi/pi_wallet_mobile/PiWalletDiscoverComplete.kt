package uniffi.pi_wallet_mobile

/**
 * The buffer holds a serialized DiscoveryReport, lifted by PiWalletDiscoverLift.
 */
internal object PiWalletDiscoverComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(`future`: Long, `callStatus`: UniffiRustCallStatus): RustBuffer.ByValue =
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus)
}
