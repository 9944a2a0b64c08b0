/*
 * Takes the finished faucet-status future's result as a RustBuffer, reporting success or error
 * through the given call status.
 */
package uniffi.pi_wallet_mobile

internal object FaucetStatusComplete: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(`future`: Long, `callStatus`: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(`future`, `callStatus`)
}
