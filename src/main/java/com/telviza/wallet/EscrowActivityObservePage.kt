/*
 * Re-renders the escrow screen on every page value EscrowCoordinator emits.
 */
package com.telviza.wallet

internal suspend fun EscrowActivity.observePage() {
    EscrowCoordinator.page.collect { renderPage() }
}
