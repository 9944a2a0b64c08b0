package uniffi.pi_wallet_mobile

/**
 * A transfer involving this account, located by block and extrinsic index.
 */
data class FfiTransferRecord (
    var `blockNumber`: kotlin.ULong, 
    var `blockHash`: kotlin.String, 
    var `extrinsicIndex`: kotlin.UInt?, 
    var `direction`: kotlin.String, 
    var `counterparty`: kotlin.String, 
    var `amount`: kotlin.String, 
) {
    
    /**
     * extrinsicIndex is nullable, so check it before using it to locate the transfer.
     */
    companion object
}
