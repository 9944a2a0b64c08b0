/*
 * Polls the Rust future by its handle; Rust responds by invoking continuation with
 * continuationData, telling the caller whether to complete or poll again.
 */
package uniffi.pi_wallet_mobile

internal object ReferralRelayRegisterPollRustBuffer: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(future: Long, continuation: UniffiRustFutureContinuationCallback, continuationData: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, continuation, continuationData)
    }
}
