/*
 * Polls the Rust future by handle; Rust then calls continuation with continuationData to say
 * whether the future is ready or needs another poll.
 */
package uniffi.pi_wallet_mobile

internal object ReferralStatsPollRustBuffer: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(future: Long, continuation: UniffiRustFutureContinuationCallback, continuationData: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, continuation, continuationData)
    }
}
