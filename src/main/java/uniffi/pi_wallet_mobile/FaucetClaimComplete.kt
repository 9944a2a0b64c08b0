/*
 * Collects the completed faucet-claim future's RustBuffer result, with any error recorded in the
 * passed call status.
 */
package uniffi.pi_wallet_mobile

internal object FaucetClaimComplete: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(`future`: Long, `callStatus`: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(`future`, `callStatus`)
}
