/*
 * Frees the native future for the latest-blocks request by forwarding its handle to the
 * rust-buffer free function.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerLatestBlocksFreeFuture: (Long) -> Unit {
    override fun invoke(`future`: Long) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(`future`)
}
