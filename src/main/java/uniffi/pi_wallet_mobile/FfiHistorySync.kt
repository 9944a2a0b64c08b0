package uniffi.pi_wallet_mobile

/**
 * Result of a history sync: the transfer records found and the block
 * number the sync reached.
 */
data class FfiHistorySync (
    var `records`: List<FfiTransferRecord>, 
    var `syncedUpToBlock`: kotlin.ULong, 
) {
    
    /**
     * The empty companion lets extensions be declared on FfiHistorySync.Companion.
     */
    companion object
}
