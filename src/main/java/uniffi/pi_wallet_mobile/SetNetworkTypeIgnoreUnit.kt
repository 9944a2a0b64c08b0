/*
 * Accepts the Unit result and does nothing, as no value needs converting.
 */
package uniffi.pi_wallet_mobile

internal object SetNetworkTypeIgnoreUnit: (Unit) -> Unit {
    override fun invoke(result: Unit) {
    }
}
