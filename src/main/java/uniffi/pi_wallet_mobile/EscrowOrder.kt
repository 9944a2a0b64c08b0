/*
 * Mutable value record for one escrow order: amounts held as text, ids and millisecond times as
 * unsigned longs, plus status and permission flags.
 */
package uniffi.pi_wallet_mobile

data class EscrowOrder (
    var `orderId`: kotlin.ULong, 
    var `seller`: kotlin.String, 
    var `buyer`: kotlin.String?, 
    var `piText`: kotlin.String, 
    var `priceText`: kotlin.String, 
    var `unitPriceText`: kotlin.String, 
    var `depositAddress`: kotlin.String, 
    var `deadlineMs`: kotlin.ULong, 
    var `status`: kotlin.String, 
    var `claimedMs`: kotlin.ULong, 
    var `lockUntilMs`: kotlin.ULong, 
    var `hasProof`: kotlin.Boolean, 
    var `rejectReason`: kotlin.UByte, 
    var `needsExactAmount`: kotlin.Boolean, 
    var `isMineSeller`: kotlin.Boolean, 
    var `isMineBuyer`: kotlin.Boolean, 
    var `canCancel`: kotlin.Boolean
) {
    /**
     * The empty companion lets companion-level extension functions target this type.
     */
    companion object
}
