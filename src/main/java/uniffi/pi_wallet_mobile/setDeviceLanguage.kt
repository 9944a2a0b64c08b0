package uniffi.pi_wallet_mobile

/**
 * Passes the device's language tags (BCP-47, comma-separated, most preferred first) to the core;
 * returns the language it keeps.
 */
@Throws(WalletException::class)
fun `setDeviceLanguage`(`tags`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCallWithError(WalletException) { _status ->
            UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_func_set_device_language(FfiConverterString.lower(`tags`), _status)
        }
    )
}
