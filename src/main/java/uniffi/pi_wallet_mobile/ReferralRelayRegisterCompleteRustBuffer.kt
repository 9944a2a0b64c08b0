/*
 * Completes the Rust future by handle, returning its result buffer, while any failure is written
 * into callStatus instead.
 */
package uniffi.pi_wallet_mobile

internal object ReferralRelayRegisterCompleteRustBuffer: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(future: Long, callStatus: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus)
    }
}
