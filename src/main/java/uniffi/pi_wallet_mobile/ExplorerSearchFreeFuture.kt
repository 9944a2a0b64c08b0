/*
 * Frees the native search future by passing its handle to the rust-buffer free function.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerSearchFreeFuture: (Long) -> Unit {
    override fun invoke(`future`: Long) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(`future`)
}
