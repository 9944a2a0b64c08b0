package com.telviza.wallet

import kotlinx.coroutines.delay

// One shared 1s ticker updates every lock countdown. When a countdown hits zero,
// one re-render is triggered per claimed order.

internal suspend fun EscrowActivity.startCountdownTicker() {
    while (true) {
        // With no page yet, nothing updates, but polling continues every second.
        val cp = EscrowCoordinator.page.value
        if (cp != null) {
            var needRerender = false
            for (c in countdowns) {
                val left = cp.lockRemainingMs(c.order)
                c.view.text = lockText(left)
                // The key includes claimedMs, so a re-claimed order can trigger one more
                // re-render; add returns false once handled.
                if (left == 0L &&
                    expiredHandled.add(c.order.orderId to c.order.claimedMs)
                ) {
                    needRerender = true
                }
            }
            if (needRerender) renderPage()
        }
        delay(1000)
    }
}
