package uniffi.pi_wallet_mobile

/**
 * A pinned WSS domain and the SPKI hashes (hex) accepted for it.
 */
data class PinnedWssDomainInfo (
    var `domain`: kotlin.String, 
    var `spkiHashes`: List<kotlin.String>, 
    var `label`: kotlin.String
) {
    companion object
}
