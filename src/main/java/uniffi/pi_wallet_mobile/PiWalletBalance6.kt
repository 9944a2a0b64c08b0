package uniffi.pi_wallet_mobile

/**
 * Converts the buffer from PiWalletBalance4 into a Balance.
 */
@Suppress("NAME_SHADOWING")
internal object PiWalletBalance6 : (RustBuffer.ByValue) -> Balance {
    override fun invoke(`it`: RustBuffer.ByValue): Balance {
        return FfiConverterTypeBalance.lift(`it`)
    }
}
