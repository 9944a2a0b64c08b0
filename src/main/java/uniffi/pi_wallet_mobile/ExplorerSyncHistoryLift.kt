/*
 * Decodes a returned RustBuffer into an FfiHistorySync value through its converter.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerSyncHistoryLift: (RustBuffer.ByValue) -> FfiHistorySync {
    override fun invoke(buffer: RustBuffer.ByValue) = FfiConverterTypeFfiHistorySync.lift(buffer)
}
