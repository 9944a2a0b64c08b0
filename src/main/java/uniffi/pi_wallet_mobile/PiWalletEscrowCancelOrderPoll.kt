/*
 * Polls a native future that yields no value, and fits the pollFunc slot of uniffiRustCallAsync.
 * It is re-run until callback reports a poll code of 0.
 */
package uniffi.pi_wallet_mobile

internal object PiWalletEscrowCancelOrderPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, callback, continuation)
    }
}
