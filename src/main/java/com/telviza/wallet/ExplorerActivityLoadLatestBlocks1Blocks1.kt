package com.telviza.wallet

import uniffi.pi_wallet_mobile.FfiBlockSummary

/**
 * Fixed at 15; changing it changes how many blocks are requested.
 */
internal suspend fun ExplorerActivity.explorerLatestBlockSummaries(): List<FfiBlockSummary> =
    wallet.explorerLatestBlocks(15u)
