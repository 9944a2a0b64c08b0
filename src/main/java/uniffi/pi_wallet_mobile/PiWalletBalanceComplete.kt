package uniffi.pi_wallet_mobile

/**
 * The returned buffer holds the serialized Balance, lifted afterwards by PiWalletBalanceLift.
 */
internal object PiWalletBalanceComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    /**
     * Read any error from the call status before lifting the buffer.
     */
    override fun invoke(`future`: Long, `callStatus`: UniffiRustCallStatus): RustBuffer.ByValue =
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus)
}
