package uniffi.pi_wallet_mobile

/**
 * Faucet answer for a claim or a status query.
 */
data class FfiFaucetReply (
    var `ok`: kotlin.Boolean, 
    var `status`: kotlin.String, 
    var `txRef`: kotlin.String, 
    var `message`: kotlin.String
) {
    companion object
}
