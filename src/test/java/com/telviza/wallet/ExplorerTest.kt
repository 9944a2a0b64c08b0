/*
 * Drives ExplorerActivity under Robolectric over a ledger built through the core: a gift into
 * wallet A, then small transfers from A to B. Helpers read the visible text of the activity's view
 * tree. Block rows start with "#" and history rows contain "  ·  #". A search fills the first
 * EditText and clicks the search button. The first test covers the block list, block detail, event
 * colours and search by number, hash, address and junk. The second covers retry after a missing
 * RPC URL, paging, and resuming an address's history sync.
 */
package com.telviza.wallet

import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Job 29: ExplorerActivity over the core stand-in's ledger. */
class ExplorerTest : AppTest() {
    private val rpc = "ws://127.0.0.1:1"

    /** A 1 π gift into A (block 1), then [sends] transfers of 0.01 π from A to B; returns A, B. */
    private fun ledger(sends: Int) = core().run {
        setRpcUrl(rpc)
        val (a, b) = listOf("A", "B").map { createWallet(it, "correct horse battery") }
        runBlocking {
            faucetClaim("cd".repeat(32), a.address, "")
            unlock(a.id, "correct horse battery")
            // Block numbers follow from this: genesis is #0, the gift is #1 and send k lands in
            // block k+1. So one send gives blocks #0 to #2, and fifteen give #0 to #16.
            repeat(sends) { send(b.address, "0.01") }
        }
        a.address to b.address
    }

    private fun open(): View = Robolectric.buildActivity(ExplorerActivity::class.java).setup().get().window.decorView

    private fun View.rows() = texts(this).filter { it.startsWith("#") }

    /** The account's transfer history rows. */
    private fun View.hist() = texts(this).filter { "  ·  #" in it }

    /**
     * first throws NoSuchElementException when no shown TextView starts with the prefix, so every
     * lookup also asserts that the row exists.
     */
    private fun View.row(prefix: String) = all(this).first { it is TextView && it.isShown && it.text.startsWith(prefix) } as TextView

    private fun View.tap(prefix: String) { row(prefix).performClick(); idle() }

    private fun View.search(q: String) {
        all(this).filterIsInstance<EditText>().first().setText(q)
        clickText(this, s(R.string.s_search))
    }

    @Test
    fun listsOpensAndFindsTheGiftAndTheSend() {
        val (a, b) = ledger(1)
        val v = open()
        until { v.rows().size == 3 }
        // Newest first: the send block, then the gift block, then genesis.
        assertEquals(listOf("#2", "#1", "#0"), v.rows().map { it.substringBefore(' ') })
        v.tap("#2 ")
        until { "#2" in texts(v) }
        val hash = texts(v).first { it.startsWith("hash: ") }.removePrefix("hash: ")
        assertTrue(v.row("#0  Balances.transfer  ✓").text.contains(b))
        val ev = v.row("#0  Balances.Transfer")
        assertTrue(ev.text.contains("$a → $b 0.01 π"))
        // Event text takes its colour from ExplorerTheme.palletColor for the event's pallet name.
        assertEquals(ExplorerTheme.palletColor("Balances"), ev.currentTextColor)
        assertEquals(ExplorerTheme.palletColor("System"), v.row("#0  System.ExtrinsicSuccess").currentTextColor)
        // A bare number opens that block, and block 1 holds the faucet gift to A.
        v.search("1")
        until { "#1" in texts(v) }
        assertTrue(v.row("#0  Faucet.gift").text.contains(a))
        v.search(hash)
        until { "#2" in texts(v) }
        v.search(a)
        until { v.hist().size == 2 }
        // One send of 0.01 from the 1 π gift leaves 0.99 free and nonce 1.
        assertTrue(texts(v).containsAll(listOf(a, "free: 0.99 π", "nonce: 1", s(R.string.s_first_time_viewing_this_address))))
        assertEquals("−0.01 π  ·  #2\n" + s(R.string.s_to, b), v.hist()[0])
        assertTrue(v.hist()[1].startsWith("+1 π  ·  #1\n" + s(R.string.s_from, "")))
        v.search("nonsense")
        until { texts(v).any { it.startsWith(s(R.string.s_search_failed, "")) && it.contains("nonsense") } }
    }

    @Test
    fun retriesLoadsOlderBlocksAndResumesHistory() {
        // Fifteen sends put the tip at #16. Clearing the endpoints makes the first load fail with
        // the not-configured reason.
        val (a, b) = ledger(15)
        core().clearRpcEndpoints()
        val v = open()
        val failed = s(R.string.s_could_not_load_the_block, "")
        until { texts(v).any { it.startsWith(failed) && it.contains(s(R.string.s_rpc_url_not_configured)) } }
        core().setRpcUrl(rpc)
        v.tap(failed)
        // The first page holds 15 of the 17 blocks, #16 down to #2. Load more adds #1 and #0 and
        // then hides its button.
        until { v.rows().size == 15 }
        assertEquals("#16", v.rows().first().substringBefore(' '))
        clickText(v, s(R.string.s_load_more))
        until { v.rows().size == 17 }
        assertEquals("#0", v.rows().last().substringBefore(' '))
        assertTrue(all(v).none { it is TextView && it.isShown && it.text == s(R.string.s_load_more) })
        v.search(a)
        // Sixteen entries: fifteen sends plus the gift.
        until { v.hist().size == 16 }
        clickText(v, s(R.string.s_back))
        until { v.rows().size == 15 }
        v.search(a)
        // A second search of the same address resumes from block 16 and finds nothing new, so it
        // keeps the 16 entries.
        until { s(R.string.s_no_new_transactions_synced_up, 16) in texts(v) }
        assertEquals(16, v.hist().size)
        // This send lands in block 17, so sync more resumes from 16 and puts it at the top.
        runBlocking { core().send(b, "0.5") }
        clickText(v, s(R.string.s_sync_more))
        until { v.hist().size == 17 }
        assertTrue(s(R.string.s_resuming_sync_from_block_last, 16) in texts(v))
        assertTrue(v.hist().first().startsWith("−0.5 π  ·  #17"))
    }
}
