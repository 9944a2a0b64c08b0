/*
 * Ignores the Unit result, because the void future produces nothing to convert.
 */
package uniffi.pi_wallet_mobile

internal object StartBlockBridgeIgnoreUnit: (Unit) -> Unit {
    override fun invoke(result: Unit) {
    }
}
