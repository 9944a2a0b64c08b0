/*
 * Completes a ready Rust future by its handle, returning the result buffer and writing any error
 * into callStatus.
 */
package uniffi.pi_wallet_mobile

internal object ReferralRegisterCompleteRustBuffer: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(future: Long, callStatus: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus)
    }
}
