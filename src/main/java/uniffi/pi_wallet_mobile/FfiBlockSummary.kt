package uniffi.pi_wallet_mobile

/**
 * Block summary: number, hashes and extrinsic count.
 */
data class FfiBlockSummary(
    var `number`: kotlin.ULong, 
    var `hash`: kotlin.String, 
    var `parentHash`: kotlin.String, 
    var `extrinsicsCount`: kotlin.UInt
) {
    
    /**
     * Empty, but gives FfiBlockSummary a companion that extension functions can target.
     */
    companion object
}
