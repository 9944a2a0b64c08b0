/*
 * Decodes the completed future's buffer into an FfiBlockTip through FfiConverterTypeFfiBlockTip.
 */
package uniffi.pi_wallet_mobile

@Suppress("NAME_SHADOWING")
internal object PiWalletBlockShareTipLift : (RustBuffer.ByValue) -> FfiBlockTip {
    override fun invoke(buffer: RustBuffer.ByValue): FfiBlockTip {
        return FfiConverterTypeFfiBlockTip.lift(buffer)
    }
}
