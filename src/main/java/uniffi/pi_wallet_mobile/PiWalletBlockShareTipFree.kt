/*
 * Releases the native future whose buffer PiWalletBlockShareTipLift reads, through the rust_buffer
 * variant.
 */
package uniffi.pi_wallet_mobile

@Suppress("NAME_SHADOWING")
internal object PiWalletBlockShareTipFree : (Long) -> Unit {
    override fun invoke(`future`: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future)
    }
}
