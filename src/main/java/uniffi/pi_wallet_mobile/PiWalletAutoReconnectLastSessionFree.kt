/*
 * Releases the native i8 future for the handle, the same i8 variant that Complete and Poll use.
 */
package uniffi.pi_wallet_mobile

@Suppress("NAME_SHADOWING")
internal object PiWalletAutoReconnectLastSessionFree : (Long) -> Unit {
    override fun invoke(`future`: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_i8(future)
    }
}
