/*
 * Discards the Unit result, since a void future has nothing to convert.
 */
package uniffi.pi_wallet_mobile

internal object SendIgnoreUnit: (Unit) -> Unit {
    override fun invoke(result: Unit) {
    }
}
