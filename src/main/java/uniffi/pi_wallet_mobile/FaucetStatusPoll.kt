/*
 * Polls the faucet-status future handle; the native side invokes the callback with the
 * continuation value when the future advances or is ready.
 */
package uniffi.pi_wallet_mobile

internal object FaucetStatusPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(`future`, `callback`, `continuation`)
}
