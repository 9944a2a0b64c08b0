package uniffi.pi_wallet_mobile

/**
 * An explorer search hit: the `kind` of entry and its matching `value`.
 */
data class FfiSearchResult (
    var `kind`: kotlin.String, 
    var `value`: kotlin.String, 
) {
    
    /**
     * The empty companion lets extensions be declared on FfiSearchResult.Companion.
     */
    companion object
}
