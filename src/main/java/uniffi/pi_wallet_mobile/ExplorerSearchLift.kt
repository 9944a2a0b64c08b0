/*
 * Turns a returned RustBuffer into an FfiSearchResult by delegating to that type's converter.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerSearchLift: (RustBuffer.ByValue) -> FfiSearchResult {
    override fun invoke(buffer: RustBuffer.ByValue) = FfiConverterTypeFfiSearchResult.lift(buffer)
}
