/*
 * Advances the timeout future through the u64 poll, forwarding the callback and continuation
 * handle unchanged to the native library.
 */
package uniffi.pi_wallet_mobile

internal object PiWalletCurrentNetworkTimeoutSecsPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_u64(future, callback, continuation)
    }
}
