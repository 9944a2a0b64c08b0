/*
 * Four orderings for escrow lists: newest, price up or down, Pi descending.
 */
package uniffi.pi_wallet_mobile

enum class EscrowSort {
    
    NEWEST,
    PRICE_ASC,
    PRICE_DESC,
    PI_DESC;
    companion object
}
