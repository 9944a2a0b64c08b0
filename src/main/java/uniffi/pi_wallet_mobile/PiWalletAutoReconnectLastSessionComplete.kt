/*
 * Completes the future named by the handle, returning its raw i8 result and filling callStatus.
 */
package uniffi.pi_wallet_mobile

internal object PiWalletAutoReconnectLastSessionComplete : (Long, UniffiRustCallStatus) -> Byte {
    override fun invoke(`future`: Long, `callStatus`: UniffiRustCallStatus): Byte =
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_i8(future, callStatus)
}
