/*
 * Holds a contract string and a Boolean verified flag, both mutable.
 */
package uniffi.pi_wallet_mobile

data class EscrowStatus (
    var `contract`: kotlin.String, 
    var `verified`: kotlin.Boolean
) {
    companion object
}
