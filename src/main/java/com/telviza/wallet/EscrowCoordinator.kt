package com.telviza.wallet

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import uniffi.pi_wallet_mobile.EscrowFilter
import uniffi.pi_wallet_mobile.EscrowOrder
import uniffi.pi_wallet_mobile.EscrowPage
import uniffi.pi_wallet_mobile.EscrowSort
import uniffi.pi_wallet_mobile.PiWallet

/**
 * Coordinates the escrow board: the paged order list on screen and the escrow writes.
 *
 * Writes ([OpState]) run one at a time and never while a native send is in progress.
 */
object EscrowCoordinator {
    /**
     * Written from the IO refresh job and read on the caller's thread.
     */
    @Volatile private var pageQuery: Query? = null
    private var refreshJob: Job? = null

    /**
     * Equality of these three fields decides whether a cursor appends or replaces.
     */
    internal data class Query(
        val filter: EscrowFilter,
        val sort: EscrowSort,
        val mineOnly: Boolean,
    )

    /**
     * SupervisorJob keeps one failed launch from cancelling later refreshes and writes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _op = MutableStateFlow<OpState>(OpState.Idle)
    val op: StateFlow<OpState> = _op

    private val _notices = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val notices: SharedFlow<String> = _notices

    // Bumped by every refresh; a refresh whose generation is no longer current drops its result.
    private val generation = AtomicLong(0L)

    /**
     * Null until the first refresh completes.
     */
    private val _page = MutableStateFlow<ClockedPage?>(null)
    val page: StateFlow<ClockedPage?> = _page

    private const val MAX_AUTO_PAGES = 8

    /**
     * Refresh the escrow board. `cursor == null` **replaces** the page; a non-null cursor for the same query fetches
     * the next page and **appends**, the way a feed scrolls.
     */
    fun refresh(
        wallet: PiWallet,
        cursor: ULong? = null,
        filter: EscrowFilter = EscrowFilter.OPEN,
        sort: EscrowSort = EscrowSort.NEWEST,
        mineOnly: Boolean = false,
        onError: (String) -> Unit = {},
    ) {
        val q = Query(filter, sort, mineOnly)
        // Anything but loading the next page of the same query replaces the page.
        val append = cursor != null && q == pageQuery
        // Bumped before taking the lock, so even a refresh whose cancel lands late sees a newer
        // generation and drops its result.
        val gen = generation.incrementAndGet()
        synchronized(this) {
            refreshJob?.cancel()
            refreshJob = scope.launch {
                var cur = cursor
                // Appending continues from the page already on screen. Replacing starts empty.
                var accumulated: EscrowPage? = if (append) _page.value?.page else null
                var pages = 0
                while (true) {
                    if (gen != generation.get()) return@launch
                    // A null cursor fetches the first page.
                    val p = wallet.escrowList(cur, filter, sort, mineOnly)

                    // Re-check after the native call returns. Cancelling the job may not interrupt
                    // a call already running, so a superseded refresh has to discard its result
                    // here.
                    if (gen != generation.get()) return@launch
                    if (p.unreachable) {
                        onError(p.nodeError ?: "Escrow data is unavailable")
                        return@launch
                    }
                    accumulated = mergePages(accumulated, p)
                    pages++
                    val next = p.nextCursor
                    // One call fetches at most MAX_AUTO_PAGES pages. If the eighth page still has
                    // a nextCursor, the rest needs another refresh with that cursor.
                    if (next == null || pages >= MAX_AUTO_PAGES || gen != generation.get()) break
                    cur = next
                }
                // Anchor the node's time to our monotonic clock *now*, so deadlines keep ticking between refreshes.
                val fresh = ClockedPage(accumulated ?: return@launch, SystemClock.elapsedRealtime())
                if (gen == generation.get()) {
                    _page.value = fresh
                    // Record the query after the page itself is present, so later pages can append to it.
                    pageQuery = q
                }
            }
        }
    }

    /**
     * Append-merge [p] onto [old]. An order already present is dropped rather than duplicated, so overlapping
     * pages don't show an order twice.
     */
    internal fun mergePages(old: EscrowPage?, p: EscrowPage): EscrowPage {
        // With nothing to merge into, the new page is returned unchanged.
        if (old == null) return p
        val seen = old.orders.map { it.orderId }.toSet()
        // The copy keeps the newest page's metadata (cursor, node time, grace and lock fields) and
        // puts older orders first.
        return p.copy(
            orders = old.orders + p.orders.filter { it.orderId !in seen },
            // Failed ids: cumulative, deduplicated and sorted.
            failedIds = (old.failedIds + p.failedIds).distinct().sorted(),
        )
    }

    // ---- Writes --------------------------------------------------------------

    // Operation labels.
    const val LABEL_CREATE = "Create sell order"

    fun createOrder(
        wallet: PiWallet,
        pi: String,
        unitPrice: String,
        deposit: String,
        minutes: String,
    ): Unit = write(LABEL_CREATE) {
        wallet.escrowCreateOrder(pi, unitPrice, deposit, minutes)
    }

    fun cancelOrder(wallet: PiWallet, id: ULong): Unit = write(Strs.f(R.string.s_cancel_order_2, id)) {
        wallet.escrowCancelOrder(id)
    }

    fun claimOrder(wallet: PiWallet, id: ULong, senderAddress: String): Unit =
        write(Strs.f(R.string.s_claim_order_3, id)) {
            wallet.escrowClaimOrder(id, senderAddress)
        }

    fun submitProof(wallet: PiWallet, id: ULong, txHash: String): Unit =
        write(Strs.f(R.string.s_submit_transaction_id_3, id)) {
            wallet.escrowSubmitProof(id, txHash)
        }

    fun refundExpired(wallet: PiWallet, id: ULong): Unit =
        write(Strs.f(R.string.s_refund_order, id)) {
            wallet.escrowRefundExpired(id)
        }

    fun releaseStaleClaim(wallet: PiWallet, id: ULong): Unit =
        write(Strs.f(R.string.s_reopen_order_2, id)) {
            wallet.escrowReleaseStaleClaim(id)
        }

    /**
     * Contract preflight. Shares [OpState] with the writes.
     */
    const val LABEL_VERIFY = "Verify contract"

    fun verifyContract(wallet: PiWallet): Unit = write(LABEL_VERIFY) {
        wallet.escrowVerifyContract()
    }

    private fun write(label: String, block: suspend () -> Any?) {
        var busy = false
        var sendBusy = false
        // Check and claim under one lock, so two concurrent writes can't both become InProgress.
        synchronized(this) {
            // Escrow writes are serialised against both themselves and native sends.
            when {
                _op.value is OpState.InProgress -> busy = true
                SendCoordinator.state.value is SendCoordinator.SendState.InProgress -> sendBusy = true
                else -> _op.value = OpState.InProgress(label)
            }
        }
        // A busy write leaves the running op's state untouched and only emits a notice. tryEmit
        // drops the notice if the 4-slot buffer is full.
        if (busy) {
            _notices.tryEmit(Strs.s(R.string.s_another_operation_is_in_progress))
            return
        }
        // Unlike the busy case, this is reported through op as Failed.
        if (sendBusy) {
            // Don't launch a second transaction over one still confirming.
            _op.value = OpState.Failed(label, Strs.s(R.string.s_another_send_transaction_is_already))
            return
        }
        // InProgress holds until block returns, which blocks every other write meanwhile.
        scope.launch {
            try {
                block()
                _op.value = OpState.Success(label)
            } catch (e: Exception) {
                _op.value = OpState.Failed(label, e.message ?: e.toString())
            }
        }
    }

    /** Dismiss a [OpState.Success]/[OpState.Failed], returning to [OpState.Idle]. */
    fun acknowledge() {
        // An in-progress op can't be dismissed; it ends only through Success or Failed.
        if (_op.value !is OpState.InProgress) _op.value = OpState.Idle
    }

    // ---- State types ---------------------------------------------------------

    /**
     * A page of orders plus *this* client's monotonic stamp for when it arrived.
     */
    data class ClockedPage(
        val page: EscrowPage,
        val receivedAtElapsedMs: Long,
    ) {
        /** The node's clock, aged by the time our monotonic clock has counted since the page arrived. */
        fun chainNowMs(): Long = page.chainNowMs.toLong() + (SystemClock.elapsedRealtime() - receivedAtElapsedMs)

        val lockKnown: Boolean get() = page.lockKnown
        val graceKnown: Boolean get() = page.graceKnown

        /** The order's claim time plus the page's claim grace period. */
        fun graceUntilMs(o: EscrowOrder): Long = (o.claimedMs + page.claimGraceMs).toLong()

        /** Time left on a claimed order's lock; 0 when the order isn't claimed or the lock isn't known. */
        fun lockRemainingMs(o: EscrowOrder): Long =
            if (o.status == "Claimed" && page.lockKnown) (o.lockUntilMs.toLong() - chainNowMs()).coerceAtLeast(0L) else 0L
    }

    /**
     * Goes Idle to InProgress to Success or Failed, then back to Idle through acknowledge.
     */
    sealed class OpState {
        object Idle : OpState()

        data class InProgress(val label: String) : OpState()

        data class Success(val label: String, val detail: String = "") : OpState()

        data class Failed(val label: String, val message: String) : OpState()
    }
}
