package uniffi.pi_wallet_mobile

/**
 * A node surfaced by node discovery: its URL, measured latency, genesis,
 * optional peer id, whether it is trusted, and an optional reason.
 */
data class FoundNode (
    var `url`: kotlin.String, 
    var `latencyMs`: kotlin.String, 
    var `genesis`: kotlin.String, 
    var `peerId`: kotlin.String?, 
    var `trusted`: kotlin.Boolean, 
    var `reason`: kotlin.String?, 
) {
    
    /**
     * latencyMs is a string, so parse it before comparing latencies numerically.
     */
    companion object
}
