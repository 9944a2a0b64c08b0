package uniffi.pi_wallet_mobile

/**
 * One block event; extrinsicIndex is null for events not raised by an extrinsic.
 */
data class FfiEvent (
    var `extrinsicIndex`: kotlin.UInt?, 
    var `pallet`: kotlin.String, 
    var `variant`: kotlin.String, 
    var `data`: kotlin.String
) {
    companion object
}
