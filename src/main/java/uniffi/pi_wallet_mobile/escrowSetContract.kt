/*
 * Passes the escrow contract address to the core; an error status from the call is thrown as
 * WalletException.
 */
package uniffi.pi_wallet_mobile

/**
 * Sets the escrow contract address.
 */
@Throws(WalletException::class)
fun `escrowSetContract`(`address`: kotlin.String) {
    uniffiRustCallWithError(WalletException) { _status ->
        UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_func_escrow_set_contract(FfiConverterString.lower(`address`), _status)
    }
}
