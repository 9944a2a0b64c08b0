package uniffi.pi_wallet_mobile

/**
 * A node pinned by URL and peer id, with a free-text label.
 */
data class PinnedNode (
    var `url`: kotlin.String, 
    var `peerId`: kotlin.String, 
    var `label`: kotlin.String
) {
    companion object
}
