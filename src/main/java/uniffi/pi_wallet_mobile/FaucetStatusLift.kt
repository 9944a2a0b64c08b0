/*
 * Decodes a returned RustBuffer into an FfiFaucetReply, the same reply type that the claim path
 * lifts.
 */
package uniffi.pi_wallet_mobile

internal object FaucetStatusLift: (RustBuffer.ByValue) -> FfiFaucetReply {
    override fun invoke(buffer: RustBuffer.ByValue) = FfiConverterTypeFfiFaucetReply.lift(buffer)
}
