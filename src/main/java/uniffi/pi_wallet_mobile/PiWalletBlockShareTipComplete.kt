package uniffi.pi_wallet_mobile

/**
 * The returned buffer holds a serialized FfiBlockTip, lifted by PiWalletBlockShareTipLift.
 */
internal object PiWalletBlockShareTipComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(`future`: Long, `callStatus`: UniffiRustCallStatus): RustBuffer.ByValue =
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus)
}
