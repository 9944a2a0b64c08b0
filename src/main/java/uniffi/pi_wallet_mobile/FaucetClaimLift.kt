/*
 * Decodes a returned RustBuffer into an FfiFaucetReply by delegating to that type's converter.
 */
package uniffi.pi_wallet_mobile

internal object FaucetClaimLift: (RustBuffer.ByValue) -> FfiFaucetReply {
    override fun invoke(buffer: RustBuffer.ByValue) = FfiConverterTypeFfiFaucetReply.lift(buffer)
}
