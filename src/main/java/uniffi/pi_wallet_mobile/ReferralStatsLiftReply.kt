/*
 * Lifts the buffer handed back by Rust into an FfiRefReply via FfiConverterTypeFfiRefReply.
 */
package uniffi.pi_wallet_mobile

internal object ReferralStatsLiftReply: (RustBuffer.ByValue) -> FfiRefReply {
    override fun invoke(buffer: RustBuffer.ByValue): FfiRefReply {
        return FfiConverterTypeFfiRefReply.lift(buffer)
    }
}
