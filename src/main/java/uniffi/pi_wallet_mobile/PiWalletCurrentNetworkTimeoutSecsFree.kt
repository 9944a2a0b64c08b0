/*
 * Releases the native u64 future for the handle, the same u64 variant that Complete and Poll use.
 */
package uniffi.pi_wallet_mobile

@Suppress("NAME_SHADOWING")
internal object PiWalletCurrentNetworkTimeoutSecsFree : (Long) -> Unit {
    override fun invoke(`future`: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_u64(future)
    }
}
