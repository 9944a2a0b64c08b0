/*
 * Polls the Rust future by handle; Rust later calls continuation with continuationData to signal
 * readiness or that another poll is needed.
 */
package uniffi.pi_wallet_mobile

internal object ReferralRegisterPollRustBuffer: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(future: Long, continuation: UniffiRustFutureContinuationCallback, continuationData: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, continuation, continuationData)
    }
}
