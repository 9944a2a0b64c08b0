/*
 * Releases the native Rust future named by the handle once finished.
 */
package uniffi.pi_wallet_mobile

internal object ReferralRegisterFreeRustBuffer: (Long) -> Unit {
    override fun invoke(future: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future)
    }
}
