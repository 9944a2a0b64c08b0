/*
 * Releases the native future behind the given handle through the shared rust-buffer free function.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerBlockDetailFreeFuture: (Long) -> Unit {
    override fun invoke(`future`: Long) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(`future`)
}
