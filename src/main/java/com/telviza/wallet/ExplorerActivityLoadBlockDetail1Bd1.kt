package com.telviza.wallet

import uniffi.pi_wallet_mobile.FfiBlockDetail

/**
 * Forwards the query unchanged, with no trimming or validation here.
 */
internal suspend fun ExplorerActivity.explorerBlockDetailFor(query: String): FfiBlockDetail =
    wallet.explorerBlockDetail(query)
