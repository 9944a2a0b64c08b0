/*
 * Advances the Balance future through the rust_buffer poll, the same variant that
 * PiWalletBalanceComplete and PiWalletBalanceFree use.
 */
package uniffi.pi_wallet_mobile

internal object PiWalletBalancePoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, callback, continuation)
    }
}
