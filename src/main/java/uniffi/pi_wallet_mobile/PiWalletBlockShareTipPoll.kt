/*
 * Advances the block-share-tip future through the rust_buffer poll, passing the callback and
 * continuation straight to the native library.
 */
package uniffi.pi_wallet_mobile

internal object PiWalletBlockShareTipPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, callback, continuation)
    }
}
