/*
 * Polls the value-less Rust future by handle; Rust answers by calling continuation with
 * continuationData to signal readiness or another poll.
 */
package uniffi.pi_wallet_mobile

internal object SetNetworkTypePollVoid: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(future: Long, continuation: UniffiRustFutureContinuationCallback, continuationData: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, continuation, continuationData)
    }
    
}
