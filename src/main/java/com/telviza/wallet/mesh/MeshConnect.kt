package com.telviza.wallet.mesh

import android.util.Log
import com.telviza.wallet.FeatureToggles
import com.telviza.wallet.MainActivity
import com.telviza.wallet.MeshService
import com.telviza.wallet.R
import com.telviza.wallet.Strs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * On restart, try to resume the last Observer connection stored by the
 * wallet. If resuming fails, the stored state is treated as corrupt and
 * wiped with `forgetLastConnection()`. If the tunnel comes up but the
 * Observer no longer answers, the stored connection is forgotten as well
 * so the hub gets probed again.
 *
 * Returning only means the attempt was launched. We don't assume
 * "bridge succeeded" because the actual tunnel connection is
 * asynchronous.
 */
internal fun MeshService.restoreLastSession() {
    serviceScope.launch {
        MeshService.connectMutex.withLock {
            // A throwing call is folded into "not reconnected", so the early return below also
            // covers the failure case after the state is wiped.
            val reconnectResult = runCatching { wallet.autoReconnectLastSession() }
            val reconnected = reconnectResult.getOrDefault(false)
            if (reconnectResult.isFailure) {
                MeshService.logOsEvent("✗ autoReconnectLastSession failed (${reconnectResult.exceptionOrNull()?.message}) — treating state as corrupt, deleting it to self-heal")
                // Wrapped so that a failure while wiping cannot escape the coroutine. The early
                // return below still runs.
                runCatching { wallet.forgetLastConnection() }
            }
            if (!reconnected) {
                MeshService.logOsEvent("No Observer was ever pinned — onStartCommand will probe the hub")
                return@withLock
            }
            // Bridge was spawned. Give the tunnel a moment to come up
            // before verifying it.
            MeshService.logOsEvent("Spawned tunnel to the previous Observer — waiting 3s then verifying...")
            // This delay runs while connectMutex is held, so any other connect call waits at least
            // these 3s before it can start.
            delay(3000)

            // Switch the RPC shim to embedded mesh mode and run a probe RPC
            // to confirm the tunnel is alive — if the previous Observer no
            // longer exists, the probe fails.
            wallet.setRpcUrl(MainActivity.MESH_RPC_URL)
            val ok = runCatching {
                // The block is only a liveness probe. The returned blocks are discarded, and only
                // whether the call throws decides ok.
                wallet.explorerLatestBlocks(1u)
                true
            }.getOrDefault(false)

            if (ok) {
                MeshService.logOsEvent("✓ Reconnected to the previous Observer")
                val log = runCatching { wallet.meshDebugLog() }.getOrDefault(emptyList())
                val peers = MeshService.parsePeerListFromLog(log)
                // If the probe succeeded but no peer list is in the log, isConnected and
                // currentPeer stay as they were and no health check is started.
                if (peers.isNotEmpty()) {
                    currentPeer = peers[0]
                    isConnected = true
                    updateNotification(
                        "✓ Connection OK",
                        "Reconnected to the previous Observer"
                    )
                    startHealthCheckLoop(peers)
                }
            } else {
                MeshService.logOsEvent("✗ The previous Observer is no longer alive — deleting file, rediscovering via hub")
                runCatching { wallet.forgetLastConnection() }
            }
        }
    }
}

/**
 * Starts the mesh bridge via the hub, waits for the peer list and connects
 * to an Observer: automatically when there is exactly one, otherwise only
 * to an Observer the user pinned before.
 */
internal fun MeshService.autoConnectToObserver() {
    serviceScope.launch {
        MeshService.connectMutex.withLock {
        try {
            // Mesh RPC is OFF in settings: don't touch the bridge nor the
            // RPC that was configured manually.
            if (!FeatureToggles.isMeshRpcEnabled(applicationContext)) {
                Log.i("MeshService", "⏭ Mesh RPC bridge is OFF in Settings — skipping auto-connect.")
                return@withLock
            }
            // The user just pinned an Observer manually via QR:
            // don't start auto-discovery, which would compete with that choice.
            if (MeshService.manuallyPinned) {
                Log.i("MeshService", "⏭ The user just pinned an Observer manually via QR — skipping auto-discovery, not competing with the manual choice for the bridge.")
                return@withLock
            }
            // Configured RPC ≠ the mesh URL → there's a manually edited
            // custom URL. Don't touch it.
            val currentUrl = runCatching { wallet.rpcUrl() }.getOrDefault("")
            // An empty result, including a failed rpcUrl() call, counts as "not customised", so
            // discovery proceeds.
            if (currentUrl.isNotEmpty() && currentUrl != MainActivity.MESH_RPC_URL) {
                Log.i("MeshService", "⏭ RPC URL was configured manually ($currentUrl) — skipping mesh auto-discovery, not overwriting the current choice.")
                return@withLock
            }

            Log.i("MeshService", "▶ Starting mesh bridge...")
            val startResult = runCatching {
                // A failed start is only logged. Polling still runs, so a bridge that reports an
                // error but already delivers a PeerList is still used.
                wallet.startMeshBridgeAuto("hub.example:9000")
            }
            startResult.onSuccess {
                Log.i("MeshService", "✓ Bridge started successfully")
            }
            startResult.exceptionOrNull()?.let {
                Log.e("MeshService", "✗ Bridge error: ${it.message}")
            }

            // Poll meshDebugLog() until a PeerList shows up
            Log.i("MeshService", "▶ Waiting for the hub to return the peer list (up to 20s)...")
            // 1.5s between polls, 20s total budget.
            val pollIntervalMs = 1500L
            val timeoutMs = 20_000L
            val startTime = System.currentTimeMillis()
            var peers: List<String> = emptyList()

            // Elapsed time is measured from before the first poll. With a 1500 ms interval, that
            // gives at most about 14 polls (0 s, 1.5 s … 19.5 s), plus however long each
            // meshDebugLog call takes.
            while (System.currentTimeMillis() - startTime < timeoutMs) {
                // A failing log read counts as an empty log, so it is retried instead of ending
                // the wait.
                val debugLog = runCatching { wallet.meshDebugLog() }.getOrNull() ?: emptyList()

                // Parse PeerList from logs
                peers = MeshService.parsePeerListFromLog(debugLog)
                if (peers.isNotEmpty()) {
                    break
                }

                // Progress log
                debugLog.takeLast(2).forEach { line ->
                    Log.d("MeshService", "  $line")
                }
                Log.d("MeshService", "  No peers yet, retrying in ${pollIntervalMs}ms…")
                delay(pollIntervalMs)
            }

            // The loop breaks only on a non-empty list, so an empty list here means the 20 s
            // budget ran out.
            if (peers.isEmpty()) {
                Log.w("MeshService", "✗ Still no peers after 20s — the hub has not returned a PeerList")
                return@withLock
            }

            Log.i("MeshService", "✓ Found ${peers.size} peer(s)")
            peers.forEachIndexed { i, peer ->
                Log.i("MeshService", "  [$i] ${peer}")
            }

            val observerPeers = peers
            when {
                // Just the Hub — no Observer reachable.
                observerPeers.isEmpty() -> {
                    Log.w("MeshService", "✗ No Observer available — only the Hub")
                    isConnected = false
                }

                // 2+ Observers: NEVER auto-pick one — connecting to "the first
                // one the hub returns" could connect the wallet to a stranger's
                // untrusted node. Only reuse an Observer the user pinned before;
                // if there is none, surface a status so the user pins one
                // deliberately by scanning an Observer's QR.
                observerPeers.size != 1 -> {
                    Log.i("MeshService", "▶ ${observerPeers.size} Observers — only reusing a previously pinned peer, not auto-selecting a new one...")
                    // A null result means there is no peer to reuse. In that case nothing is
                    // connected, and the user is only notified.
                    val pinned = pickBestObserver(observerPeers)
                    if (pinned == null) {
                        isConnected = false
                        MeshService.logOsEvent("⚠ The hub reports ${observerPeers.size} Observers — NOT auto-selecting, to avoid connecting to a stranger's machine. Scan the \"Share over mesh\" QR on your own desktop to pin it.")
                        updateNotification(
                            Strs.s(R.string.s_observer_pin_required),
                            Strs.f(R.string.s_observers_found_scan_the_qr, observerPeers.size)
                        )
                    } else {
                        // commitLastConnection runs only after testConnectionWithBalance returns
                        // without throwing, so a peer that fails the test is never persisted for
                        // restoreLastSession. If a later step throws, isConnected is reset but
                        // currentPeer keeps the pinned value.
                        val result = runCatching {
                            wallet.startMeshBridge("hub.example:9000", pinned)
                            currentPeer = pinned
                            isConnected = true
                            // CRITICAL: clear local endpoints so requests go over the tunnel.
                            wallet.clearRpcEndpoints()
                            wallet.setRpcUrl(MainActivity.MESH_RPC_URL)
                            testConnectionWithBalance()
                            // Remember this peer as the last connection so it can be resumed later.
                            wallet.commitLastConnection("hub.example:9000", pinned)
                            startHealthCheckLoop(observerPeers)
                        }
                        result.exceptionOrNull()?.let {
                            Log.e("MeshService", "✗ Connecting to the best peer failed: ${it.message}")
                            isConnected = false
                        }
                    }
                }

                // Exactly 1 Observer — connect to it.
                else -> {
                    Log.i("MeshService", "▶ Only 1 Observer — connecting automatically...")
                    Log.i("MeshService", "  Observer address: ${observerPeers[0]}")

                    // Unlike the pinned branch, this path never calls commitLastConnection, so a
                    // peer chosen here is not resumed on restart.
                    val result = runCatching {
                        Log.i("MeshService", "  Calling startMeshBridge() to connect the bridge to the Observer...")
                        wallet.startMeshBridge("hub.example:9000", observerPeers[0])
                        currentPeer = observerPeers[0]
                        isConnected = true
                        // CRITICAL: clear local endpoints so ALL requests travel
                        // over the hub tunnel to the target Observer.
                        Log.i("MeshService", "  Clearing old endpoints...")
                        wallet.clearRpcEndpoints()
                        wallet.setRpcUrl(MainActivity.MESH_RPC_URL)
                        Log.i("MeshService", "✓ startMeshBridge succeeded")
                        Log.i("MeshService", "  isConnected = true, currentPeer = $currentPeer")
                        Log.i("MeshService", "  RPC URL set to: ${MainActivity.MESH_RPC_URL}")
                        testConnectionWithBalance()
                        startHealthCheckLoop(observerPeers)
                    }

                    result.exceptionOrNull()?.let {
                        Log.e("MeshService", "✗ Connection error: ${it.message}", it)
                        isConnected = false
                    }
                }
            }

        } catch (e: Exception) {
            Log.e("MeshService", "✗ Mesh startup fatal: ${e.message}", e)
        }
        }
    }
}

/**
 * Connects to the peer the user picked from [allPeers].
 */
internal fun MeshService.selectPeerAndConnect(peerIndex: Int, allPeers: List<String>) {
    // The index is checked before launching, so an invalid pick never waits on connectMutex.
    if (peerIndex < 0 || peerIndex >= allPeers.size) {
        Log.e("MeshService", "✗ Invalid peer index")
        return
    }
    val selectedPeer = allPeers[peerIndex]
    serviceScope.launch {
        MeshService.connectMutex.withLock {
        try {
            Log.i("MeshService", "▶ User picked peer: $selectedPeer")

            val result = runCatching {
                Log.i("MeshService", "  Calling startMeshBridge()...")
                wallet.startMeshBridge("hub.example:9000", selectedPeer)
                currentPeer = selectedPeer
                isConnected = true
                wallet.clearRpcEndpoints()  // Clear the local RPC endpoints when using the remote RPC
                wallet.setRpcUrl(MainActivity.MESH_RPC_URL)
                Log.i("MeshService", "✓ Connected to the peer")
                // Wait a little, then test the connection and show the real balance
                delay(500)
                testConnectionWithBalance()
            }

            result.exceptionOrNull()?.let {
                Log.e("MeshService", "✗ Connection error: ${it.message}")
                isConnected = false
            }

        } catch (e: Exception) {
            Log.e("MeshService", "✗ Fatal: ${e.message}")
        }
        }
    }
}

/**
 * Start a P2P dial to a specific peer.
 */
internal fun MeshService.p2pDial(peerMeshAddr: String) {
    serviceScope.launch {
        MeshService.connectMutex.withLock {
        try {
            Log.i("MeshService", "[P2P] Dialing: $peerMeshAddr")
            // Only the first 32 characters are shown, which keeps the notification line short. The
            // full address goes to the log.
            updateNotification("⏳ Connecting P2P...", peerMeshAddr.take(32))

            val result = runCatching {
                wallet.p2pDial("hub.example:9000", peerMeshAddr)
                wallet.clearRpcEndpoints()
                wallet.setRpcUrl(MainActivity.MESH_RPC_URL)
                testConnectionWithBalance()
            }

            // Unlike the startMeshBridge paths, state is set only after the dial, the URL switch
            // and the balance test all succeed. A failure therefore leaves p2pConnectedPeer and
            // isConnected untouched.
            if (result.isSuccess) {
                p2pConnectedPeer = peerMeshAddr
                isConnected = true
                Log.i("MeshService", "[P2P] ✓ P2P connection established: $peerMeshAddr")
                updateNotification("✓ Direct P2P", "Peer: ${peerMeshAddr.takeLast(16)}")
            }

            result.exceptionOrNull()?.let {
                Log.e("MeshService", "[P2P] ✗ Dial failed: ${it.message}")
                updateNotification("✗ P2P failed", it.message ?: Strs.s(R.string.s_unknown_error_3))
            }

        } catch (e: Exception) {
            Log.e("MeshService", "[P2P] Fatal: ${e.message}")
        }
        }
    }
}
