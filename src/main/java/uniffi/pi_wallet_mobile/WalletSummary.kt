package uniffi.pi_wallet_mobile

/**
 * Wallet metadata returned by the bindings.
 */
data class WalletSummary (
    var `id`: kotlin.String, 
    var `label`: kotlin.String, 
    var `address`: kotlin.String
) {
    
    /**
     * equals and hashCode use all three mutable fields, so mutating one changes the hash.
     */
    companion object
}
