package uniffi.pi_wallet_mobile

/**
 * Outcome of a node discovery scan.
 */
data class DiscoveryReport (
    var nodes: List<FoundNode>, 
    /**
     * Number of nodes found on a different network.
     */
    var wrongNetwork: kotlin.UInt, 
    var summary: kotlin.String
) {
    /**
     * The empty companion lets extension functions be declared on DiscoveryReport.Companion.
     */
    companion object
}
