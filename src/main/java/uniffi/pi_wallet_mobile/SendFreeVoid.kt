/*
 * Releases the native Rust future behind this handle after completion.
 */
package uniffi.pi_wallet_mobile

internal object SendFreeVoid: (Long) -> Unit {
    override fun invoke(future: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future)
    }
    
}
