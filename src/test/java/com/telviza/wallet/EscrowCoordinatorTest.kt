package com.telviza.wallet

import com.telviza.wallet.EscrowCoordinator.OpState
import com.telviza.wallet.EscrowTest.Companion.TRON
import com.telviza.wallet.SendCoordinator.SendState
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import uniffi.pi_wallet_mobile.EscrowOrder
import uniffi.pi_wallet_mobile.EscrowPage
import uniffi.pi_wallet_mobile.EscrowSort

class EscrowCoordinatorTest : AppTest() {
    private fun page(ids: List<Int>, failed: List<Int>, next: ULong?) = EscrowPage(
        ids.map { EscrowOrder(it.toULong(), "", null, "", "", "", "", 0u, "Open", 0u, 0u, false, 0u, false, false, false, false) },
        next, 0u, failed.map { it.toULong() }, 0u, 0u, true, 0u, true, false, null,
    )

    @Test
    fun pagesMergeAppendOrReplace() {
        val p = page(listOf(2, 3), listOf(3, 5), 20u)
        assertSame(p, EscrowCoordinator.mergePages(null, p))
        val m = EscrowCoordinator.mergePages(page(listOf(1, 2), listOf(7, 3), 10u), p)
        assertEquals(listOf(1, 2, 3), m.orders.map { it.orderId.toInt() })
        assertEquals(listOf(3, 5, 7), m.failedIds.map { it.toInt() })
        assertEquals(20uL, m.nextCursor)

        escrowWallets(1)
        val w = core()
        runBlocking { for (i in 1..12) w.escrowCreateOrder("0.01", "$i", TRON, "60") }
        fun load(cursor: ULong?, sort: EscrowSort = EscrowSort.NEWEST): List<Int> {
            val before = EscrowCoordinator.page.value
            EscrowCoordinator.refresh(w, cursor, sort = sort)
            until { EscrowCoordinator.page.value !== before }
            return EscrowCoordinator.page.value!!.page.orders.map { it.orderId.toInt() }
        }
        // One refresh fetches both pages of 10; the next page of the same query appends without
        // duplicates; another query with a cursor replaces.
        assertEquals((12 downTo 1).toList(), load(null))
        assertEquals((12 downTo 1).toList(), load(10u))
        assertEquals(listOf(11, 12), load(10u, EscrowSort.PRICE_ASC))

        // Without an endpoint the board keeps its page and reports the core's reason.
        w.clearRpcEndpoints()
        var err: String? = null
        EscrowCoordinator.refresh(w) { err = it }
        until { err != null }
        assertEquals(s(R.string.s_rpc_url_not_configured), err)
        assertEquals(listOf(11, 12), EscrowCoordinator.page.value!!.page.orders.map { it.orderId.toInt() })
    }

    /**
     * Runs [block] while the core's next write is held: the core stand-in writes its state to
     * pi_wallet_core.tmp before renaming it into place, and a FIFO there blocks that write until
     * it is read afterwards, so the write stays in progress meanwhile.
     */
    private fun held(block: () -> Unit) {
        val f = File(app.filesDir, "pi_wallet_core.tmp")
        assertEquals(0, ProcessBuilder("mkfifo", f.path).start().waitFor())
        try {
            block()
        } finally {
            thread(isDaemon = true) { f.readBytes() }.join(10_000)
        }
    }

    @Test
    fun writesRunOneAtATimeAndNeverDuringASend() {
        val (_, b) = escrowWallets(1, 0)
        val w = core()
        runBlocking { w.escrowCreateOrder("0.5", "1", TRON, "60") }
        val notes = mutableListOf<String>()
        val sub = CoroutineScope(Dispatchers.Unconfined).launch { EscrowCoordinator.notices.collect { notes += it } }

        val cancel = OpState.InProgress(s(R.string.s_cancel_order_2, 1))
        held {
            EscrowCoordinator.cancelOrder(w, 1u)
            EscrowCoordinator.verifyContract(w)
            EscrowCoordinator.acknowledge()
            assertEquals(cancel, EscrowCoordinator.op.value)
            assertEquals(listOf(s(R.string.s_another_operation_is_in_progress)), notes)
            SendCoordinator.startSend(w, b.address, "0.1")
            assertEquals(SendState.Failed(b.address, "0.1", s(R.string.s_a_buy_sell_pi_escrow)), SendCoordinator.state.value)
        }
        until { EscrowCoordinator.op.value == OpState.Success(cancel.label) }

        SendCoordinator.acknowledge()
        held {
            SendCoordinator.startSend(w, b.address, "0.1")
            EscrowCoordinator.acknowledge()
            EscrowCoordinator.createOrder(w, "0.5", "1", TRON, "60")
            assertEquals(
                OpState.Failed(EscrowCoordinator.LABEL_CREATE, s(R.string.s_another_send_transaction_is_already)),
                EscrowCoordinator.op.value,
            )
        }
        until { SendCoordinator.state.value is SendState.Success }
        sub.cancel()
        // The cancel returned the π and the refused create locked none.
        assertEquals("0.9" to "0", runBlocking { w.balance() }.let { it.free to it.locked })

        // A cancelled order can't be cancelled again: the core's refusal ends the write as Failed.
        EscrowCoordinator.acknowledge()
        EscrowCoordinator.cancelOrder(w, 1u)
        until { EscrowCoordinator.op.value is OpState.Failed }
        SendCoordinator.acknowledge()
        EscrowCoordinator.acknowledge()
    }
}
