/*
 * Polls a value-less Rust future; Rust calls continuation with continuationData when it is ready
 * or needs another poll.
 */
package uniffi.pi_wallet_mobile

internal object SendPollVoid: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(future: Long, continuation: UniffiRustFutureContinuationCallback, continuationData: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, continuation, continuationData)
    }
    
}
