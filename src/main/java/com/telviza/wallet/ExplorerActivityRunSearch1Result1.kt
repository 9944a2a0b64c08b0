package com.telviza.wallet

import uniffi.pi_wallet_mobile.FfiSearchResult

/**
 * Forwards the raw query unchanged; callable only from a coroutine.
 */
internal suspend fun ExplorerActivity.explorerSearchFor(query: String): FfiSearchResult =
    wallet.explorerSearch(query)
