package uniffi.pi_wallet_mobile

/**
 * Account detail view: balances, nonce and staking state.
 */
data class FfiAccountDetail(
    var `address`: kotlin.String, 
    var `free`: kotlin.String, 
    var `reserved`: kotlin.String, 
    var `nonce`: kotlin.ULong, 
    var `isValidator`: kotlin.Boolean, 
    var `staked`: kotlin.String?
) {
    
    /**
     * Empty companion lets extension functions be declared on FfiAccountDetail itself.
     */
    companion object
}
