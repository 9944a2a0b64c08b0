/*
 * Forwards the search future handle, continuation callback and continuation value to the native
 * rust-buffer poll function, which reports readiness through that callback.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerSearchPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(`future`, `callback`, `continuation`)
}
