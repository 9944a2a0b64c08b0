/*
 * Polls the history-sync future handle; the native side answers by invoking the callback with the
 * continuation value once progress can be checked.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerSyncHistoryPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(`future`, `callback`, `continuation`)
}
