package com.telviza.wallet

import uniffi.pi_wallet_mobile.FfiHistorySync

/**
 * The 2000 limit is fixed here, so callers cannot change it.
 */
internal suspend fun ExplorerActivity.explorerSyncFor(address: String, sinceBlock: ULong): FfiHistorySync =
    wallet.explorerSyncHistory(address, sinceBlock, 2000u)
