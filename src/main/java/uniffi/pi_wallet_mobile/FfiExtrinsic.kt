package uniffi.pi_wallet_mobile

/**
 * One extrinsic of a block; success means something only when statusKnown.
 */
data class FfiExtrinsic (
    var `index`: kotlin.UInt, 
    var `signed`: kotlin.Boolean, 
    var `pallet`: kotlin.String, 
    var `call`: kotlin.String, 
    var `args`: kotlin.String, 
    var `success`: kotlin.Boolean, 
    var `statusKnown`: kotlin.Boolean
) {
    companion object
}
