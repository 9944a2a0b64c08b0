/*
 * Holds a wallet's id and address as mutable strings, with data-class equality and copy.
 */
package uniffi.pi_wallet_mobile

data class NewWallet (
    var id: kotlin.String, 
    var address: kotlin.String
) {
    companion object
}
