package com.telviza.wallet

import uniffi.pi_wallet_mobile.FfiBlockSummary

/**
 * Requests a single latest block, not the fifteen used for the list.
 */
internal suspend fun ExplorerActivity.explorerSinceBlockHead(): List<FfiBlockSummary> =
    wallet.explorerLatestBlocks(1u)
