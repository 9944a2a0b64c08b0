package uniffi.pi_wallet_mobile

/**
 * Converts the completed buffer into an FfiBlockTip.
 */
@Suppress("NAME_SHADOWING")
internal object PiWalletBlockShareTip6 : (RustBuffer.ByValue) -> FfiBlockTip {
    override fun invoke(`it`: RustBuffer.ByValue): FfiBlockTip {
        return FfiConverterTypeFfiBlockTip.lift(`it`)
    }
}
