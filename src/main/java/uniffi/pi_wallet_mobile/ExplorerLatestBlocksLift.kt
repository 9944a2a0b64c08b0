/*
 * Decodes a returned RustBuffer into a list of FfiBlockSummary values through the sequence
 * converter.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerLatestBlocksLift: (RustBuffer.ByValue) -> List<FfiBlockSummary> {
    override fun invoke(buffer: RustBuffer.ByValue) = FfiConverterSequenceTypeFfiBlockSummary.lift(buffer)
}
