package com.telviza.wallet

import uniffi.pi_wallet_mobile.FfiAccountDetail

/**
 * Suspends, so it must run inside a coroutine or suspend function.
 */
internal suspend fun ExplorerActivity.explorerAccountDetailFor(address: String): FfiAccountDetail =
    wallet.explorerAccountDetail(address)
