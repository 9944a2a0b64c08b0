/*
 * Completes a Rust future that yields no value, writing any failure into callStatus.
 */
package uniffi.pi_wallet_mobile

internal object SendCompleteVoid: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(future: Long, callStatus: UniffiRustCallStatus) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus)
    }
    
}
