/*
 * Asks the native side to advance the i8 future, handing over the callback and the continuation
 * handle together.
 */
package uniffi.pi_wallet_mobile

internal object PiWalletAutoReconnectLastSessionPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_i8(future, callback, continuation)
    }
}
