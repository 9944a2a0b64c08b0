package com.telviza.wallet

import uniffi.pi_wallet_mobile.EscrowOrder

/**
 * Cancels the captured order through EscrowCoordinator, passing activity.wallet() along.
 */
internal class CancelOrderAction(
    private val activity: EscrowActivity,
    private val order: EscrowOrder,
) :
    () -> Unit {
    override fun invoke() {
        EscrowCoordinator.cancelOrder(activity.wallet(), order.orderId)
    }
}
