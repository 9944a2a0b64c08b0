/*
 * Frees the native Rust future behind this handle after its result is taken.
 */
package uniffi.pi_wallet_mobile

internal object ReferralRelayRegisterFreeRustBuffer: (Long) -> Unit {
    override fun invoke(future: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future)
    }
}
