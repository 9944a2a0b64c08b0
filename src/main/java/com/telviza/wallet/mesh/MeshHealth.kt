/*
 * Keeps the mesh connection alive and reports it in the service notification. A looping coroutine
 * reads the wallet balance every ten seconds and records latency and connection state on the
 * service. A slow answer re-measures the current peer, and three failed checks in a row call
 * reconnectWithFallback, which tries the current peer and then the given peers in order.
 * Re-measuring and reconnecting both hold MeshService.connectMutex, so their RPC URL changes never
 * interleave. pickBestObserver chooses a starting peer from the current peer, a pinned peer or the
 * auto-select setting.
 */
package com.telviza.wallet.mesh

import android.util.Log
import com.telviza.wallet.FeatureToggles
import com.telviza.wallet.MainActivity
import com.telviza.wallet.MeshService
import com.telviza.wallet.R
import com.telviza.wallet.Strs
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Cancelling the previous job first means each call replaces the running loop, so only one health
 * loop runs per service.
 */
fun MeshService.startHealthCheckLoop(peers: List<String>) {
    healthJob?.cancel()
    healthJob = serviceScope.launch {
        var failedChecks = 0
        val maxFailures = 3
        while (true) {
            try {
                // The delay comes at the top of each pass, so the first check runs ten seconds
                // after start and a skipped pass still waits before the next try.
                kotlinx.coroutines.delay(10000L)
                acquireWakeLock()
                // A locked wallet skips the pass without touching failedChecks or isConnected.
                if (walletReady && wallet.currentAddress() == null) {
                    Log.d("MeshService", "⏸ Wallet is locked (app in background) — postponing the health check, NOT counted as a lost connection")
                    updateNotification(Strs.s(R.string.s_wallet_locked), Strs.s(R.string.s_the_mesh_bridge_keeps_running))
                    continue
                }
                val start = System.currentTimeMillis()
                runCatching { wallet.balance() }.fold({
                    val latency = System.currentTimeMillis() - start
                    lastLatency = latency
                    isConnected = true
                    failedChecks = 0
                    // For example, 1500 ms is logged as slow but not probed, while 2500 ms is both
                    // logged as slow and probed.
                    val status = if (latency > 1000) "⚠ Slow" else "✓"
                    Log.i("MeshService", "[$status] Health: ${latency}ms")
                    if (latency > 2000) {
                        Log.w("MeshService", "⚠ High latency — probing for a better peer...")
                        remeasureCurrentPeer()
                    }
                    val peer = currentPeer?.takeLast(8) ?: "?"
                    updateNotification("✓ Connection OK", "Latency: ${latency}ms | Peer: $peer")
                }, { e ->
                    failedChecks++
                    isConnected = false
                    Log.w("MeshService", "✗ Health check failed [$failedChecks]: ${e.message}")
                    // Shown before any reconnect, so the reconnect's outcome replaces it.
                    updateNotification(Strs.s(R.string.s_weak_connection), "Failing: $failedChecks/$maxFailures — Reconnecting...")
                    if (failedChecks >= maxFailures) {
                        Log.e("MeshService", "⚠ Connection dead — reconnecting with fallback...")
                        // Reset before reconnecting, so three fresh failures are needed before the
                        // next reconnect.
                        failedChecks = 0
                        reconnectWithFallback(peers)
                    }
                })
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Cancellation is rethrown so that cancelling healthJob ends the loop instead of
                // being swallowed by the generic catch below.
                throw e
            } catch (e: Exception) {
                Log.e("MeshService", "Health check loop error: ${e.message}")
            }
        }
    }
}

/**
 * The lock is held for the whole measurement because the RPC URL is temporarily switched to the
 * mesh URL.
 */
suspend fun MeshService.remeasureCurrentPeer(): Unit = MeshService.connectMutex.withLock {
    try {
        val peer = currentPeer
        if (peer == null) {
            Log.w("MeshService", "▶ Benchmark: no currentPeer in use yet")
            return@withLock
        }
        // The saved URL is restored in the finally block whether the timed read succeeds or
        // throws; a failure gives null from getOrNull and leaves lastLatency unchanged.
        val prevUrl = wallet.rpcUrl()
        runCatching {
            try {
                wallet.startMeshBridgeTest("relay.example:9000", peer)
                wallet.setRpcUrl(MainActivity.MESH_RPC_URL)
                val t = System.currentTimeMillis()
                wallet.explorerLatestBlocks(1u)
                // This elapsed time in milliseconds is the value that runCatching yields.
                System.currentTimeMillis() - t
            } finally {
                wallet.setRpcUrl(prevUrl)
            }
        }.getOrNull()?.let { latency ->
            Log.i("MeshService", "▶ Re-measuring the current peer ($peer): ${latency}ms")
            lastLatency = latency
        }
    } catch (e: Exception) {
        Log.e("MeshService", "Benchmark failed: ${e.message}")
    }
}

suspend fun MeshService.reconnectWithFallback(peers: List<String>) {
    // The current peer comes first and duplicates are dropped: with currentPeer B and peers [A,
    // B], the order is [B, A].
    val priority = (listOfNotNull(currentPeer) + peers).distinct()
    if (priority.isEmpty()) {
        Log.e("MeshService", "✗ Reconnect failed — there has never been a currentPeer")
        updateNotification("✗ Offline", Strs.s(R.string.s_never_connected_to_an_observer))
        isConnected = false
        return
    }

    MeshService.connectMutex.withLock {
        try {
            for (peer in priority) {
                Log.i("MeshService", "▶ Reconnect: trying $peer")
                // A failed forced reconnect is only logged; the peer is still tested below.
                runCatching { wallet.forceReconnectMeshBridge("relay.example:9000", peer) }
                    .onFailure { e -> Log.w("MeshService", "force_reconnect_mesh_bridge($peer) failed: ${e.message}") }
                // any stops at the first successful attempt. Each failed attempt waits two
                // seconds, so a dead peer costs three attempts plus about six seconds.
                val reached = (1..3).any { attempt ->
                    runCatching {
                        wallet.startMeshBridgeTest("relay.example:9000", peer)
                        wallet.clearRpcEndpoints()
                        wallet.setRpcUrl(MainActivity.MESH_RPC_URL)
                        wallet.explorerLatestBlocks(1u)
                    }.onSuccess {
                        Log.i("MeshService", "✓ Mesh path is healthy (block readable)")
                    }.onFailure {
                        kotlinx.coroutines.delay(2000)
                    }.isSuccess.also { ok ->
                        if (ok) Log.i("MeshService", "✓ Reconnected via $peer (attempt $attempt)")
                    }
                }
                if (reached) {
                    // Returning here skips the offline notice at the end of the method.
                    currentPeer = peer
                    wallet.commitLastConnection("relay.example:9000", peer)
                    isConnected = true
                    updateNotification("✓ Connection OK", Strs.f(R.string.s_recovered_via_observer, peer.takeLast(8)))
                    return
                }
                Log.w("MeshService", "✗ $peer did not respond after 3 attempts — switching to another Observer if available")
            }
        } catch (e: Exception) {
            // An exception escaping the loop, for example from commitLastConnection, ends the
            // search for a peer and falls through to the offline notice.
            Log.w("MeshService", "Reconnect failed: ${e.message}")
        }
    }

    // This is reached when every peer fails or an exception ends the loop.
    Log.e("MeshService", "✗ Reconnect failed — no Observer is responding")
    updateNotification("✗ Offline", Strs.s(R.string.s_cannot_connect_wait_or_let))
    isConnected = false
}

/**
 * A failed read is only logged and leaves the notification unchanged.
 */
suspend fun MeshService.testConnectionWithBalance() {
    try {
        val balance = wallet.balance()
        Log.i("MeshService", "✓ Balance: ${balance.free} π")
        updateNotification("✓ Connection OK", "Balance: ${balance.free} π")
    } catch (e: Exception) {
        Log.w("MeshService", "⚠ Balance read failed: ${e.message}")
    }
}

suspend fun MeshService.pickBestObserver(peers: List<String>): String? {
    if (peers.isEmpty()) return null
    if (peers.size == 1) return peers[0]
    // Preference order is the current peer, then the user's pinned peer, then the first peer if
    // auto-select is on; each must be in the peers list.
    currentPeer?.takeIf { peers.contains(it) }?.let {
        Log.i("MeshService", "✓ pickBest: reusing the previous peer $it")
        return it
    }
    val stored = FeatureToggles.pinnedObserverPeer(applicationContext)
    if (stored != null && peers.contains(stored)) {
        Log.i("MeshService", "✓ pickBest: reusing the Observer the user pinned $stored")
        return stored
    }
    if (FeatureToggles.isAutoPickObserver(applicationContext)) {
        Log.w("MeshService", "⚠ pickBest: 'auto-select Observer' is on — using ${peers[0]}")
        return peers[0]
    }
    Log.w("MeshService", "⚠ pickBest: ${peers.size} Observers, none ever connected — NOT auto-selecting, waiting for a QR pin")
    // With several peers and no usable preference, null is returned and no peer is chosen.
    return null
}
