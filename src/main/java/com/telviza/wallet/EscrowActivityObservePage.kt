package com.telviza.wallet

private suspend fun EscrowActivity.observePage() {
    // Every page emission, including null, triggers a full re-render.
    EscrowCoordinator.page.collect { renderPage() }
}
