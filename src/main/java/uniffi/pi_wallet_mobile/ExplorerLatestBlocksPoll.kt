/*
 * Polls the native future handle; the native side calls the given callback with the continuation
 * value when the future makes progress or is ready.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerLatestBlocksPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(`future`, `callback`, `continuation`)
}
