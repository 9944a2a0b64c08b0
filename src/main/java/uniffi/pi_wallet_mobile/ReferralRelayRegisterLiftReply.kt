/*
 * Turns the result buffer from Rust into an FfiRefReply through FfiConverterTypeFfiRefReply.lift.
 */
package uniffi.pi_wallet_mobile

internal object ReferralRelayRegisterLiftReply: (RustBuffer.ByValue) -> FfiRefReply {
    override fun invoke(buffer: RustBuffer.ByValue): FfiRefReply {
        return FfiConverterTypeFfiRefReply.lift(buffer)
    }
}
