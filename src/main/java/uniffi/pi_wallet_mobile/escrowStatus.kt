package uniffi.pi_wallet_mobile

/**
 * The configured escrow contract and whether it has been verified.
 */
@Throws(WalletException::class)
fun `escrowStatus`(): EscrowStatus {
    return FfiConverterTypeEscrowStatus.lift(
        uniffiRustCallWithError(WalletException) { _status ->
            UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_func_escrow_status(_status)
        }
    )
}
