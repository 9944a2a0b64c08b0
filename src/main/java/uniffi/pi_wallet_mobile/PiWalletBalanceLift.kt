package uniffi.pi_wallet_mobile

/**
 * Converts the buffer from PiWalletBalanceComplete into a Balance.
 */
@Suppress("NAME_SHADOWING")
internal object PiWalletBalanceLift : (RustBuffer.ByValue) -> Balance {
    override fun invoke(buffer: RustBuffer.ByValue): Balance {
        return FfiConverterTypeBalance.lift(buffer)
    }
}
