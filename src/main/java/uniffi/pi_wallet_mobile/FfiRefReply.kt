package uniffi.pi_wallet_mobile

/**
 * Referral reply: an `ok`/`status`/`message` outcome together with the
 * referral code, observer, end time, and bonus/invitee/earned/pending figures.
 */
data class FfiRefReply (
    var `ok`: kotlin.Boolean, 
    var `status`: kotlin.String, 
    var `message`: kotlin.String, 
    var `code`: kotlin.String, 
    var `observer`: kotlin.String, 
    var `endsAt`: kotlin.ULong, 
    var `bonusUnits`: kotlin.String, 
    var `invitees`: kotlin.UInt, 
    var `earnedUnits`: kotlin.String, 
    var `pendingUnits`: kotlin.String, 
) {
    
    /**
     * endsAt and invitees are unsigned, so converting them to Long or Int can make large values
     * negative.
     */
    companion object
}
