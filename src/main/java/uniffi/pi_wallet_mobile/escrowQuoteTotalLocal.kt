package uniffi.pi_wallet_mobile

/**
 * USDT total for piAmount at pricePerPiUsdt, computed locally (no node), as decimal text.
 */
@Throws(WalletException::class)
fun `escrowQuoteTotalLocal`(`piAmount`: kotlin.String, `pricePerPiUsdt`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCallWithError(WalletException) { _status ->
            UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_func_escrow_quote_total_local(FfiConverterString.lower(`piAmount`), FfiConverterString.lower(`pricePerPiUsdt`), _status)
        }
    )
}
