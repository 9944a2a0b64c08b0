package uniffi.pi_wallet_mobile

/**
 * Best block plus node info.
 */
data class FfiBlockTip(
    var `bestBlock`: kotlin.ULong, 
    var `bestHash`: kotlin.String, 
    var `nodeVersion`: kotlin.String, 
    var `uptimeSecs`: kotlin.ULong
) {
    
    /**
     * Empty companion; extensions declared on it are called as FfiBlockTip.name.
     */
    companion object
}
