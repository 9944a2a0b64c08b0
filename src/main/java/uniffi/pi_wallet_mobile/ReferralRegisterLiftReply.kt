/*
 * Converts the raw buffer returned by Rust into an FfiRefReply with FfiConverterTypeFfiRefReply.
 */
package uniffi.pi_wallet_mobile

internal object ReferralRegisterLiftReply: (RustBuffer.ByValue) -> FfiRefReply {
    override fun invoke(buffer: RustBuffer.ByValue): FfiRefReply {
        return FfiConverterTypeFfiRefReply.lift(buffer)
    }
}
