package com.telviza.wallet.main

import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telviza.wallet.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val REFRESH_MS = 30_000L
private const val RETRY_MS = 4_000L
const val PI_UNIT = "π"

/**
 * Keeps the wallet's balance current even while its key is locked. Source:
 * the explorer (the wallet's explorerAccountDetail). Refreshed periodically,
 * when the activity starts and when another wallet is picked in the
 * dropdown: if the wallet turns out to be unlocked, the watcher does not
 * overwrite the balance and leaves it to the unlock flow.
 */
internal suspend fun MainActivity.fetchLockedBalance(): Boolean {
    val idx = views.spinner.selectedItemPosition
    val address = wallets.getOrNull(idx)?.address ?: return false
    if (runCatching { wallet.currentAddress() }.getOrNull() != null) return false
    val detail = try {
        withContext(Dispatchers.IO) { wallet.explorerAccountDetail(address) }
    } catch (_: Exception) {
        return false
    }
    // The fetch suspends, so the selection may change meanwhile; a result for a wallet no longer
    // selected is dropped rather than shown.
    if (views.spinner.selectedItemPosition != idx || wallets.getOrNull(idx)?.address != address) return false
    // The wallet may have been unlocked during the fetch; the unlock flow then owns the balance,
    // so it is not overwritten.
    if (runCatching { wallet.currentAddress() }.getOrNull() != null) return false
    views.balanceAmount.text = "${detail.free} $PI_UNIT"
    return true
}

internal fun MainActivity.startLockedBalanceWatcher() {
    views.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (runCatching { wallet.currentAddress() }.getOrNull() != null) return
            // Clears the previous wallet's balance until the new fetch lands.
            views.balanceAmount.text = "— $PI_UNIT"
            lifecycleScope.launch { fetchLockedBalance() }
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            while (true) {
                val unlocked = runCatching { wallet.currentAddress() }.getOrNull() != null
                // When unlocked, no fetch runs and the pass counts as success.
                val ok = unlocked || fetchLockedBalance()
                // A failed or skipped fetch is retried after 4 s instead of the full 30 s.
                delay(if (ok) REFRESH_MS else RETRY_MS)
            }
        }
    }
}
