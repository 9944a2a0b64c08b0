/*
 * Turns the i8 byte from Complete into a Boolean through FfiConverterBoolean.
 */
package uniffi.pi_wallet_mobile

@Suppress("NAME_SHADOWING")
internal object PiWalletAutoReconnectLastSessionLift : (Byte) -> Boolean {
    override fun invoke(value: Byte): Boolean {
        return FfiConverterBoolean.lift(value)
    }
}
