package uniffi.pi_wallet_mobile

/**
 * Full block: header fields plus its extrinsics and events.
 */
data class FfiBlockDetail(
    var `number`: kotlin.ULong, 
    var `hash`: kotlin.String, 
    var `parentHash`: kotlin.String, 
    var `stateRoot`: kotlin.String, 
    var `extrinsicsRoot`: kotlin.String, 
    var `extrinsics`: List<FfiExtrinsic>, 
    var `events`: List<FfiEvent>, 
    var `truncated`: kotlin.Boolean
) {
    
    /**
     * Left empty so other code can attach extension functions to FfiBlockDetail.Companion.
     */
    companion object
}
