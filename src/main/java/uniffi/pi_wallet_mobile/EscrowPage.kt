/*
 * One page of escrow orders with a nullable next cursor, total and failed ids, chain time, lock
 * and grace durations with known-flags, and node-error details.
 */
package uniffi.pi_wallet_mobile

data class EscrowPage (
    var `orders`: List<EscrowOrder>, 
    var `nextCursor`: kotlin.ULong?, 
    var `totalOrders`: kotlin.ULong, 
    var `failedIds`: List<kotlin.ULong>, 
    var `chainNowMs`: kotlin.ULong, 
    var `lockMs`: kotlin.ULong, 
    var `lockKnown`: kotlin.Boolean, 
    var `claimGraceMs`: kotlin.ULong, 
    var `graceKnown`: kotlin.Boolean, 
    var `unreachable`: kotlin.Boolean, 
    var `nodeError`: kotlin.String?
) {
    companion object
}
