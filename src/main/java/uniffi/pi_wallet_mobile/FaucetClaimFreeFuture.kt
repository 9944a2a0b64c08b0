/*
 * Releases the native faucet-claim future by handing its handle to the rust-buffer free function.
 */
package uniffi.pi_wallet_mobile

internal object FaucetClaimFreeFuture: (Long) -> Unit {
    override fun invoke(`future`: Long) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(`future`)
}
