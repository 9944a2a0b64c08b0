/*
 * Completes a Rust future that yields no value, with any error placed into callStatus for the
 * caller.
 */
package uniffi.pi_wallet_mobile

internal object StartBlockBridgeCompleteVoid: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(future: Long, callStatus: UniffiRustCallStatus) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus)
    }
    
}
