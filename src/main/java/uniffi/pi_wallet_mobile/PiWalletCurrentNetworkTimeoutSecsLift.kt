/*
 * Turns the Long from Complete into the ULong seconds value through FfiConverterULong.
 */
package uniffi.pi_wallet_mobile

@Suppress("NAME_SHADOWING")
internal object PiWalletCurrentNetworkTimeoutSecsLift : (Long) -> ULong {
    override fun invoke(value: Long): ULong {
        return FfiConverterULong.lift(value)
    }
}
