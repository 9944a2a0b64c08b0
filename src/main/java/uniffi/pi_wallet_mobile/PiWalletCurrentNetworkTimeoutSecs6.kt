package uniffi.pi_wallet_mobile

/**
 * Reinterprets the Long bits as ULong, so -1L lifts to 18446744073709551615.
 */
@Suppress("NAME_SHADOWING")
internal object PiWalletCurrentNetworkTimeoutSecs6 : (Long) -> ULong {
    override fun invoke(`it`: Long): ULong {
        return FfiConverterULong.lift(`it`)
    }
}
