/*
 * Forwards the faucet-claim future handle, callback and continuation value to the native poll
 * function, which signals progress through the callback.
 */
package uniffi.pi_wallet_mobile

internal object FaucetClaimPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(`future`, `callback`, `continuation`)
}
