/*
 * Releases the native Rust future behind this handle after use.
 */
package uniffi.pi_wallet_mobile

internal object StartBlockBridgeFreeVoid: (Long) -> Unit {
    override fun invoke(future: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future)
    }
    
}
