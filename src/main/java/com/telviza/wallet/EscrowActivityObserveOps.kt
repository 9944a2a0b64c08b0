/*
 * Mirrors EscrowCoordinator's operation state onto the escrow screen, showing a busy line while an
 * operation runs and a dialog once it succeeds or fails. A success whose label matches the claim
 * label for the order held in pendingClaim opens the claimed-order card instead of the generic
 * success dialog. Both result dialogs call EscrowCoordinator.acknowledge on OK and again on
 * dismiss, and dismissing them also refreshes the screen. Every state ends with renderPage.
 */
package com.telviza.wallet

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.telviza.wallet.EscrowCoordinator.OpState

internal suspend fun EscrowActivity.observeOps() {
    EscrowCoordinator.op.collect { state ->
        if (state is OpState.Idle) {
            busyText.visibility = View.GONE
        } else if (state is OpState.InProgress) {
            busyText.text = Strs.f(R.string.s_do_not_close_the_app, state.label)
            busyText.visibility = View.VISIBLE
        } else if (state is OpState.Success) {
            busyText.visibility = View.GONE
            opDialog?.dismiss()
            val claim = pendingClaim
            // The card appears only when the finished label equals the claim label built from the
            // pending order's id, so any other operation succeeding falls through to the plain
            // dialog.
            val showCard = claim != null && state.label == Strs.f(R.string.s_claim_order_3, claim.orderId)
            // Cleared on every success so a stale claim cannot open a card for a later operation.
            pendingClaim = null
            if (showCard && claim != null) {
                showClaimedDialog(claim)
            } else {
                val m =
                    if (state.detail.isNotBlank()) Strs.f(R.string.s_success_n, state.label, state.detail)
                    else Strs.f(R.string.s_success, state.label)
                opDialog = AlertDialog.Builder(this)
                    .setTitle("Xong")
                    .setMessage(m)
                    .setPositiveButton("OK") { _, _ -> EscrowCoordinator.acknowledge() }
                    .setOnDismissListener {
                        EscrowCoordinator.acknowledge()
                        refreshStatus()
                        refresh()
                    }
                    .show()
            }
        } else if (state is OpState.Failed) {
            busyText.visibility = View.GONE
            pendingClaim = null
            opDialog?.dismiss()
            refresh()
            // A failed sell-order creation gets an extra note that the transaction may already have gone through.
            val extra =
                if (state.label == EscrowCoordinator.LABEL_CREATE)
                    Strs.s(R.string.s_n_nthe_transaction_may_already)
                else ""
            opDialog = AlertDialog.Builder(this)
                .setTitle(Strs.s(R.string.s_could_not_complete))
                .setMessage("${state.label}\n\n${state.message}$extra")
                .setPositiveButton(Strs.s(R.string.s_got_it)) { _, _ -> EscrowCoordinator.acknowledge() }
                .setOnDismissListener {
                    EscrowCoordinator.acknowledge()
                    refresh()
                }
                .show()
        }
        renderPage()
    }
}
