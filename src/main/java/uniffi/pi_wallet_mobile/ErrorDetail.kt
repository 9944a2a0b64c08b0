package uniffi.pi_wallet_mobile

/**
 * A structured error with a code, a technical message, a user-facing explanation
 * and an optional recovery hint.
 */
data class ErrorDetail (
    var code: kotlin.UInt, 
    var message: kotlin.String, 
    var userMessage: kotlin.String, 
    var recoveryHint: kotlin.String?
) {
    /**
     * The empty companion lets extension functions be declared on ErrorDetail.Companion.
     */
    companion object
}
