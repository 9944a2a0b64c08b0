package uniffi.pi_wallet_mobile

/**
 * The text for an order's proof-reject reason code.
 */
@Throws(WalletException::class)
fun `escrowRejectMessage`(`code`: kotlin.UByte): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCallWithError(WalletException) { _status ->
            UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_func_escrow_reject_message(FfiConverterUByte.lower(`code`), _status)
        }
    )
}
