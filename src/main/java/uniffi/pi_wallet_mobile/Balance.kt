/*
 * Pairs an address with its free and locked amounts, both kept as strings, plus a sudo flag.
 */
package uniffi.pi_wallet_mobile

data class Balance (
    var address: kotlin.String, 
    var free: kotlin.String, 
    var locked: kotlin.String, 
    var isSudo: kotlin.Boolean
) {
    companion object
}
