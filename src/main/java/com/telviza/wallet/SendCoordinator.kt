package com.telviza.wallet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import uniffi.pi_wallet_mobile.PiWallet

/**
 * Session-scoped, in-memory coordinator for async payment sends.
 *
 * The send coroutine runs in this object's own `CoroutineScope`, not in a screen's, so it is
 * not cancelled when an Activity goes away.
 *
 * Invariants:
 *  - Only one [SendState.InProgress] at a time — a second [startSend] while in-flight is ignored
 *    so the user can't double-fire by hammering the button.
 *  - [acknowledge] resets to [SendState.Idle] unless a send is still in progress.
 */
object SendCoordinator {

    /**
     * Each state except Idle carries the recipient and amount so a screen can show which send it
     * refers to.
     */
    sealed class SendState {
        object Idle : SendState()
        data class InProgress(val to: String, val amount: String) : SendState()
        data class Success(val to: String, val amount: String) : SendState()
        data class Failed(val to: String, val amount: String, val message: String) : SendState()
    }

    /**
     * SupervisorJob keeps one failed send from cancelling the scope for later sends.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _state = MutableStateFlow<SendState>(SendState.Idle)
    val state: StateFlow<SendState> = _state

    /**
     * Start a send on [wallet]. Ignores the call if one is already [SendState.InProgress] —
     * prevents double-submit. Fails right away if an escrow operation is currently in progress.
     */
    fun startSend(wallet: PiWallet, to: String, amount: String) {
        if (_state.value is SendState.InProgress) return
        // Don't run a send alongside a buy/sell escrow operation.
        if (EscrowCoordinator.op.value is EscrowCoordinator.OpState.InProgress) {
            _state.value = SendState.Failed(to, amount, Strs.s(R.string.s_a_buy_sell_pi_escrow))
            return
        }
        // Set before launching, so a repeat call arriving after this point sees InProgress and
        // returns early.
        _state.value = SendState.InProgress(to, amount)
        coroutineScope.launch {
            try {
                wallet.send(to, amount)
                _state.value = SendState.Success(to, amount)
            } catch (e: Exception) {
                _state.value = SendState.Failed(to, amount, e.message ?: Strs.s(R.string.s_unknown_error))
            }
        }
    }

    /** Reset to [SendState.Idle] unless a send is still in progress. */
    fun acknowledge() {
        // Success and Failed stay in the flow until acknowledged, so a screen that reappears still
        // sees the outcome.
        if (_state.value !is SendState.InProgress) {
            _state.value = SendState.Idle
        }
    }
}
