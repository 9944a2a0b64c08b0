/*
 * Polls the value-less Rust future by handle; Rust then invokes continuation with continuationData
 * to report readiness or request another poll.
 */
package uniffi.pi_wallet_mobile

internal object StartBlockBridgePollVoid: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(future: Long, continuation: UniffiRustFutureContinuationCallback, continuationData: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, continuation, continuationData)
    }
    
}
