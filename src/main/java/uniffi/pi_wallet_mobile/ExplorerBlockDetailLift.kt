package uniffi.pi_wallet_mobile

/**
 * Decodes a returned RustBuffer into an FfiBlockDetail by delegating to its converter.
 */
internal object ExplorerBlockDetailLift: (RustBuffer.ByValue) -> FfiBlockDetail {
    override fun invoke(buffer: RustBuffer.ByValue) = FfiConverterTypeFfiBlockDetail.lift(buffer)
}
