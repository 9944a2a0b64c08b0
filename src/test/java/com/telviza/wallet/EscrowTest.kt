/*
 * Drives EscrowActivity under Robolectric through whole escrow flows: setting and verifying the
 * contract, selling, claiming, submitting proofs, reporting, cancelling and reopening.
 * escrowWallets prepares the core through core(), a second PiWallet on the app's files directory,
 * so what it writes is what the activity later reads; it must run before open(). Tests read the
 * board as the joined text of every shown TextView and tap views by their exact label. Before
 * reading the dialog a write leaves, they wait on EscrowCoordinator.op rather than on the UI.
 * Unlocking another wallet through core() changes whose side of each order the board shows.
 */
package com.telviza.wallet

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.widget.TextView
import com.telviza.wallet.EscrowCoordinator.OpState
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import uniffi.pi_wallet_mobile.NewWallet
import uniffi.pi_wallet_mobile.escrowRejectMessage
import uniffi.pi_wallet_mobile.escrowSetContract

/**
 * Escrow setup that is not the job under test: a loopback RPC URL (never dialled), the contract set
 * and verified, and one wallet per entry funded with that many faucet gifts; the first is unlocked.
 */
fun AppTest.escrowWallets(vararg gifts: Int): List<NewWallet> = runBlocking {
    val c = core()
    c.setRpcUrl("ws://127.0.0.1:1")
    escrowSetContract(EscrowTest.CONTRACT)
    c.escrowVerifyContract()
    // Both coordinators are reached as shared objects, so any finished result is acknowledged
    // before the test starts its own writes.
    EscrowCoordinator.acknowledge()
    SendCoordinator.acknowledge()
    // Each faucet gift uses a fresh 64-hex device id from this counter: gifts (2, 1) claim with
    // ids 1 and 2 for W0 and id 3 for W1, each gift worth 1 π.
    var dev = 0
    gifts.mapIndexed { i, n ->
        c.createWallet("W$i", EscrowTest.PW).also { w -> repeat(n) { c.faucetClaim("%064x".format(++dev), w.address, "1") } }
    }.also { c.unlock(it[0].id, EscrowTest.PW) }
}

class EscrowTest : AppTest() {
    companion object {
        const val PW = "escrow-pass-123"
        /**
         * CONTRACT is 48 characters starting with 5. The TRON addresses are 34 characters starting
         * with T, which the sell dialog accepts where it refuses "T123".
         */
        val CONTRACT = "5" + "C".repeat(47)
        val TRON = "T" + "R".repeat(33)
        val TRON_B = "T" + "B".repeat(33)
    }

    private var ctl: ActivityController<EscrowActivity>? = null
    private val root get() = ctl!!.get().window.decorView
    /**
     * board() matches by substring over all shown texts, while has() needs one shown view whose
     * text equals the label exactly.
     */
    private fun board() = texts(root).joinToString("\n")
    private fun has(label: String) = all(root).any { it is TextView && it.isShown && it.text.toString() == label }
    private fun tap(label: String) = clickText(root, label)
    private fun open() { ctl = Robolectric.buildActivity(EscrowActivity::class.java).setup() }

    /** Waits for the running write to end and closes the dialog it left; returns that dialog's text. */
    private fun result(): String {
        // Waits on the coordinator's state, not on the UI; the idle after it lets the activity
        // show the dialog for that state.
        until { EscrowCoordinator.op.value.let { it is OpState.Success || it is OpState.Failed } }
        idle()
        // Dismissing stops the next dialog() from returning this one as the latest dialog.
        return dialog().let { d -> d.text().also { d.dismiss(); idle() } }
    }

    @After
    fun close() {
        ctl?.destroy()
        idle()
    }

    @Test
    fun twoWalletsTradeOnTheBoard() {
        val (_, b) = escrowWallets(2, 1)
        // Clearing the contract makes the board open at the not-configured prompt, so the test
        // sets and verifies it through the screen.
        escrowSetContract("")
        open()
        until { board().contains(s(R.string.s_escrow_contract_not_configured_tap)) }
        tap(s(R.string.s_escrow_contract_address))
        dialog().apply { fields()[0].setText(CONTRACT); click(BUTTON_POSITIVE) }
        assertTrue(board().contains(s(R.string.s_contract_not_verified_tap_contract)))
        tap(s(R.string.s_verify))
        assertTrue(result().contains(s(R.string.s_success, EscrowCoordinator.LABEL_VERIFY)))
        assertTrue(board().contains(s(R.string.s_contract_verified_wallet_unlocked)))

        // Wallet A sells 2 π at 0.5 USDT; an empty amount and a wrong address are refused first.
        tap(s(R.string.s_sell_pi))
        val d = dialog()
        // The sell dialog's four fields come in this order: π amount, price, TRON address,
        // minutes.
        val (pi, price, addr, min) = d.fields()
        price.setText("0.5")
        addr.setText("T123")
        min.setText("60")
        // The amount is still empty and "T123" fails the address check, so both errors show and
        // the dialog stays open.
        d.click(BUTTON_POSITIVE)
        assertTrue(d.isShowing)
        assertEquals(s(R.string.s_amount_of_pi_to_sell), pi.error?.toString())
        assertEquals(s(R.string.s_a_tron_wallet_must_start), addr.error?.toString())
        pi.setText("2")
        addr.setText(TRON)
        // The shown total is 2 π × 0.5 USDT = 1 USDT.
        assertTrue(d.text().contains(s(R.string.s_total_the_buyer_pays) + "1" + s(R.string.s_usdt_rounded_up_excluding_identifying)))
        d.click(BUTTON_POSITIVE)
        assertFalse(d.isShowing)
        assertTrue(result().contains(s(R.string.s_success, EscrowCoordinator.LABEL_CREATE)))
        until { board().contains("2 π → 1 USDT") }
        assertTrue(board().contains(s(R.string.s_you_sell)))

        // Wallet B sees it open and claims it: the bond, then the claimed card.
        runBlocking { core().unlock(b.id, PW) }
        tap(s(R.string.s_open))
        until { has(s(R.string.s_buy_claim_order)) }
        assertFalse(board().contains(s(R.string.s_you_sell)))
        tap(s(R.string.s_buy_claim_order))
        val c = dialog()
        // The bond text appears only once the dialog has loaded it, hence the wait.
        until { c.text().contains(s(R.string.s_the_buyer_s_bond_if, "0.02")) }
        c.fields()[0].setText(TRON_B)
        c.click(BUTTON_POSITIVE)
        val card = result()
        assertTrue(card, card.contains(s(R.string.s_usdt_amount_to_send_n, "1")) && card.contains(TRON))

        tap(s(R.string.s_held_waiting_for_usdt_2))
        until { has(s(R.string.s_submit_transaction_id)) }
        // The pattern accepts 30:00 or 29:xx, allowing for time that passes between the claim and
        // this check.
        assertTrue(board(), Regex("Lock remaining: (29:[0-5]\\d|30:00)").containsMatchIn(board()))
        tap(s(R.string.s_submit_transaction_id))
        // 32 repeats of "ab" make a 64-hex transaction id.
        dialog().apply { fields()[0].setText("ab".repeat(32)); click(BUTTON_POSITIVE) }
        assertTrue(result().contains(s(R.string.s_success, s(R.string.s_submit_transaction_id_3, 1))))
        tap(s(R.string.s_completed))
        until { board().contains(s(R.string.s_completed_pi_sent_to_the)) }
        // B, still unlocked, holds its 1 gift plus the 2 π bought, so 3 free.
        assertEquals("3", runBlocking { core().balance() }.free)
    }

    @Test
    fun sellRefusalsAndCancel() {
        escrowWallets(1)
        // The contract is set but unverified, so Sell is refused with a toast until
        // escrowVerifyContract runs in the core.
        escrowSetContract(CONTRACT)
        open()
        until { board().contains(s(R.string.s_contract_not_verified_tap_contract)) }
        tap(s(R.string.s_sell_pi))
        assertEquals(s(R.string.s_tap_contract_verify_before_buying), ShadowToast.getTextOfLatestToast())

        runBlocking { core().escrowVerifyContract() }
        tap(s(R.string.s_sell_pi))
        val d = dialog()
        val (pi, price, addr, min) = d.fields()
        // A comma decimal is accepted: 0,5 π at price 1 gives a total of 0.5.
        pi.setText("0,5")
        price.setText("1")
        assertTrue(d.text().contains(s(R.string.s_total_the_buyer_pays) + "0.5 "))
        // Each bad address gets its own error: "0x12" the EVM wallet message and "X1" the
        // invalid-address message.
        for ((a, err) in listOf("0x12" to R.string.s_an_evm_wallet_must_be, "X1" to R.string.s_invalid_address)) {
            addr.setText(a)
            d.click(BUTTON_POSITIVE)
            assertEquals(s(err), addr.error?.toString())
        }
        // Minutes were never filled in, so that field also carries an error.
        assertNotNull(min.error)
        assertTrue(d.isShowing)
        // Past the screen's checks, the core's refusal shows with the note for a failed create.
        addr.setText("0x" + "a".repeat(40))
        min.setText("0")
        d.click(BUTTON_POSITIVE)
        val failed = result()
        assertTrue(failed, failed.contains(s(R.string.s_could_not_complete)) &&
            failed.contains(s(R.string.s_n_nthe_transaction_may_already).trim()))

        // The order is created in the core directly; cancelling it from the board returns the π,
        // leaving 1 free and 0 locked.
        runBlocking { core().escrowCreateOrder("0.5", "1", TRON, "60") }
        tap(s(R.string.s_open))
        until { has(s(R.string.s_cancel_order)) }
        tap(s(R.string.s_cancel_order))
        dialog().click(BUTTON_POSITIVE)
        assertTrue(result().contains(s(R.string.s_success, s(R.string.s_cancel_order_2, 1))))
        until { board().contains(s(R.string.s_no_orders)) }
        assertEquals("1" to "0", runBlocking { core().balance() }.let { it.free to it.locked })
    }

    @Test
    fun reusedTxidIsRejectedAndReportedAndStaleClaimsOfferReopen() {
        val (a, b) = escrowWallets(1, 1)
        val tx = "cd".repeat(32)
        // B claims both orders and order 1 gets tx as its proof, so the same tx submitted for
        // order 2 from the board is a reused one.
        runBlocking {
            val c = core()
            repeat(2) { c.escrowCreateOrder("0.1", "2", TRON, "20") }
            c.unlock(b.id, PW)
            c.escrowClaimOrder(1u, TRON_B)
            c.escrowClaimOrder(2u, TRON_B)
            c.escrowSubmitProof(1u, tx)
        }
        open()
        tap(s(R.string.s_held_waiting_for_usdt_2))
        until { has(s(R.string.s_submit_transaction_id)) }
        tap(s(R.string.s_submit_transaction_id))
        dialog().apply { fields()[0].setText(tx); click(BUTTON_POSITIVE) }
        result()
        // Code 2's message is read from the core, so the assertion follows whatever text it
        // returns.
        until { board().contains(s(R.string.s_proof_rejected) + " " + escrowRejectMessage(2u)) }
        tap(s(R.string.s_report_transaction))
        // The report dialog's second field takes the transaction id; the report leaves as a share
        // chooser whose text names order 2 and tx.
        dialog().apply { fields()[1].setText(tx); click(BUTTON_POSITIVE) }
        val share = shadowOf(ctl!!.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val body = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.contains("Order: 2") && body.contains(tx))

        // The seller's view: once the lock countdown runs out, reopen and refund are offered.
        runBlocking { core().unlock(a.id, PW) }
        tap(s(R.string.s_held_waiting_for_usdt_2))
        until { board().contains(s(R.string.s_this_order_is_held_by)) }
        assertFalse(has(s(R.string.s_reopen_order)) || has(s(R.string.s_refund_expired)))
        // 31 minutes moves the app's clock past the lock shown as 30:00 at claim time, after which
        // refund and reopen are offered.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31))
        idle()
        assertTrue(board().contains(s(R.string.s_lock_time_expired)))
        assertTrue(has(s(R.string.s_refund_expired)))
        // The core refuses the reopen, yet the result dialog still carries the write's label for
        // order 2.
        tap(s(R.string.s_reopen_order))
        // The chain's own clock has not moved, so the core refuses; the write went out under its label.
        assertTrue(result().contains(s(R.string.s_reopen_order_2, 2)))
    }
}
