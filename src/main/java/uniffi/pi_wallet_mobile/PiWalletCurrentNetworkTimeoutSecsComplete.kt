/*
 * Completes the timeout future, returning its u64 result as a signed Long and filling callStatus.
 */
package uniffi.pi_wallet_mobile

internal object PiWalletCurrentNetworkTimeoutSecsComplete : (Long, UniffiRustCallStatus) -> Long {
    override fun invoke(`future`: Long, `callStatus`: UniffiRustCallStatus): Long =
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_u64(future, callStatus)
}
