/*
 * Lifts a Rust result buffer into an FfiRefReply using FfiConverterTypeFfiRefReply.
 */
package uniffi.pi_wallet_mobile

internal object ReferralQualifyLatestLiftReply: (RustBuffer.ByValue) -> FfiRefReply {
    override fun invoke(buffer: RustBuffer.ByValue): FfiRefReply {
        return FfiConverterTypeFfiRefReply.lift(buffer)
    }
}
