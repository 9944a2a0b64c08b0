package com.telviza.wallet.main

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.telviza.wallet.FeatureToggles
import com.telviza.wallet.MainActivity
import com.telviza.wallet.MeshService
import com.telviza.wallet.QrPinScanner
import com.telviza.wallet.R
import com.telviza.wallet.Strs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import uniffi.pi_wallet_mobile.FfiBlockTip

/**
 * The `MainActivity` functions for the P2P mesh: the debug log, reading the Block tip through the bridge,
 * the mesh-bridge PIN confirmation dialog, and the auto-start of a saved Block bridge.
 */

/** Shows the mesh bridge log, followed by the recent system events. */
internal fun MainActivity.showMeshDebugLog() {
    val meshLog = wallet.meshDebugLog()
    val osEvents = MeshService.recentOsEvents()
    // The log is shown if either source has lines; only when both are empty is the hint logged.
    if (meshLog.isEmpty() && osEvents.isEmpty()) {
        log(Strs.s(R.string.s_no_mesh_log_yet_the))
        return
    }
    // The system events section is added only when there are events.
    val osPart = if (osEvents.isEmpty()) "" else
        "\n\n=== Recent system events (for matching timestamps) ===\n" + osEvents.joinToString("\n")
    log("=== Mesh bridge log (last ${meshLog.size} lines) ===\n${meshLog.joinToString("\n")}$osPart")
}

/**
 * Reads the latest Block tip through the Block bridge. The bridge may not be ready yet, so this
 * **polls** until a tip is read or the time runs out, logging the wait on the main thread.
 */
internal fun MainActivity.readBlockTipViaMesh(): Unit = run(Strs.s(R.string.s_tip_via_block_bridge)) {
    // 12 s with a 1.5 s pause between tries allows about eight attempts.
    val overall = 12_000L
    val interval = 1_500L
    val deadline = System.currentTimeMillis() + overall
    var tip: FfiBlockTip? = null
    var lastErr = ""
    while (System.currentTimeMillis() < deadline) {
        try {
            // Stops at the first successful read; any Exception means not ready and the loop tries
            // again.
            tip = wallet.blockShareTip(); break
        } catch (e: Exception) {
            lastErr = e.message ?: Strs.s(R.string.s_unknown)
            // Seconds since polling began, since deadline minus overall is the start time; 3,000
            // ms in gives 3.
            val elapsedSecs = ((System.currentTimeMillis() - (deadline - overall)) / 1000).toInt()
            // The wait is logged on Dispatchers.Main because this block switches context to log.
            withContext(Dispatchers.Main) { log("[tip via block bridge] Waiting for the bridge to be ready… (${elapsedSecs}s)") }
            delay(interval)
        }
    }
    // Reached only when every attempt threw, so the message reports the 12 s limit and the last
    // error seen.
    val t = tip ?: return@run Strs.f(R.string.s_the_block_bridge_was_not, overall / 1000, lastErr)
    "Block #${t.bestBlock}\nHash: ${t.bestHash}\n" +
        Strs.f(R.string.s_node_bridge_uptime_s, t.nodeVersion, t.uptimeSecs)
}

/**
 * Shows a dialog when a mesh PIN is scanned, asking once for a CONFIRMATION before activating the
 * bridge: the user checks that the shown address matches exactly. Confirm → if the toggle for the
 * PIN's role is on, pin the peer and start that bridge; otherwise log that the bridge is off.
 * Cancel → nothing is changed.
 */
internal fun MainActivity.showMeshPinConfirmDialog(pin: QrPinScanner.ParsedMeshPin) {
    val roleLabel = when (pin.role) {
        QrPinScanner.MeshRole.RPC -> Strs.s(R.string.s_rpc_read_balance_send_transactions)
        QrPinScanner.MeshRole.BLOCK -> Strs.s(R.string.s_block_read_block_data)
    }
    val msg =
        Strs.f(R.string.s_role_noverlay_address_n, roleLabel, pin.address) +
        "Qua hub: ${pin.hubAddr}\n\n"+ Strs.s(R.string.s_confirm_this_address_matches_exactly)
    AlertDialog.Builder(this)
        .setTitle(Strs.f(R.string.s_enable_the_mesh_bridge, roleLabel))
        .setMessage(msg)
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_checked_enable_bridge)) { _, _ ->
            when (pin.role) {
                QrPinScanner.MeshRole.RPC -> {
                    // the RPC bridge only starts when its toggle is on.
                    if (!FeatureToggles.isMeshRpcEnabled(this)) {
                        log(Strs.s(R.string.s_the_mesh_rpc_bridge_is))
                    } else run(Strs.s(R.string.s_enable_the_mesh_bridge_rpc)) {
                        // PIN consented → mark the peer as manually pinned.
                        MeshService.manuallyPinned = true
                        FeatureToggles.setPinnedObserverPeer(this, pin.address)
                        // connect to the peer now, under the shared connect mutex.
                        MeshService.connectMutex.withLock { wallet.startMeshBridge(pin.hubAddr, pin.address) }
                        // Point the wallet at the local shim and show its URL in the RPC field.
                        val server = MainActivity.MESH_RPC_URL
                        wallet.clearRpcEndpoints(); wallet.setRpcUrl(server)
                        // The text field is updated on the main thread.
                        withContext(Dispatchers.Main) { views.rpc.setText(server) }
                        // Wait for the mesh session to be ready before reporting success.
                        val overallMs = 12_000L; val pollMs = 1_500L
                        val deadline = System.currentTimeMillis() + overallMs
                        var ready = false
                        while (System.currentTimeMillis() < deadline) {
                            // Any Throwable counts as not ready, so a failing check keeps polling
                            // until the deadline instead of ending the dialog's action.
                            ready = try { wallet.isMeshSessionReady() } catch (_: Throwable) { false }
                            if (ready) break
                            delay(pollMs)
                        }
                        // A timeout is not a failure: it reports a different message with the 12 s
                        // limit.
                        if (ready) Strs.s(R.string.s_encrypted_handshake_with_the_observer)
                        else Strs.f(R.string.s_enable_requested_the_bridge_runs, overallMs / 1000)
                    }
                }
                QrPinScanner.MeshRole.BLOCK -> {
                    if (!FeatureToggles.isMeshBlockEnabled(this)) {
                        log(Strs.s(R.string.s_the_mesh_block_bridge_is))
                    } else run(Strs.s(R.string.s_enable_the_mesh_bridge_block)) {
                        // use the PIN's API key, if it has one.
                        pin.apiKey?.let { wallet.setBlockShareApiKey(it) }
                        // Saving the peer lets autoStartBlockBridge restart this bridge later.
                        FeatureToggles.setPinnedBlockPeer(this, pin.address)
                        wallet.startBlockBridge(pin.hubAddr, pin.address)
                        if (pin.apiKey != null) Strs.s(R.string.s_block_bridge_enable_requested_it)
                        else Strs.s(R.string.s_rewards_gift_bridge_block_enabled)
                    }
                }
            }
        }
        .show()
}

/**
 * Auto-starts the Block bridge when a Block peer is pinned and the Block bridge toggle is on.
 * Failures are ignored.
 */
internal fun MainActivity.autoStartBlockBridge() {
    // Both a pinned Block peer and the Block toggle are required; either missing means no start.
    val peerId = FeatureToggles.pinnedBlockPeer(this) ?: return
    if (!FeatureToggles.isMeshBlockEnabled(this)) return
    lifecycleScope.launch(Dispatchers.IO) {
        // Failures are dropped, and the call runs on IO so it never blocks the main thread.
        runCatching {
            wallet.startBlockBridge("bridge-hub.example:9000", peerId)
        }
    }
}
