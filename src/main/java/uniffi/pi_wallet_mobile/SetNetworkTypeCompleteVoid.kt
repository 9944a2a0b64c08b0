/*
 * Completes a Rust future that returns nothing, reporting any failure through callStatus.
 */
package uniffi.pi_wallet_mobile

internal object SetNetworkTypeCompleteVoid: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(future: Long, callStatus: UniffiRustCallStatus) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus)
    }
    
}
