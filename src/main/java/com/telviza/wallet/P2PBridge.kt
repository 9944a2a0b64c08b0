package com.telviza.wallet

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Kotlin JNI bridge for the mesh P2P node.
 *
 * The P2P node lives in a separate native library (libp2pbridge.so).
 *
 * Behavior:
 *  - If libp2pbridge.so is NOT present, the load error is logged and
 *    isAvailable is false → P2P is disabled.
 *    The mesh hub continues to work without direct P2P.
 *  - If it IS present, start() launches the node and polls it for
 *    events about peers.
 *
 * USAGE:
 *  val p2p = P2PBridge()
 *  p2p.start(scope) { event -> ... }
 *  p2p.dial("/ip4/192.168.1.5/udp/4001/quic-v1/p2p/12D3KooW...")
 *  p2p.stop()
 */
class P2PBridge {

    var localPeerId: String = ""
        private set

    @Volatile private var pollJob: Job? = null
    @Volatile private var started = false
    // The launch that runs nativeStart, so a second start() or a stop() sees a start in progress.
    private var startJob: Job? = null

    // ── Static JNI declarations ───────────────────────────────────────────
    companion object {
        private const val TAG = "P2PBridge"

        // Load the native library (may fail if it's not present)
        init {
            try {
                System.loadLibrary("p2pbridge")
                Log.i(TAG, "✓ libp2pbridge.so loaded")
            } catch (e: UnsatisfiedLinkError) {
                Log.e(TAG, "✗ Could not load libp2pbridge.so: ${e.message}")
                Log.e(TAG, "  → Direct P2P is disabled; the mesh hub still works normally")
            }
        }

        @JvmStatic private external fun nativeStart(relayAddr: String): String
        @JvmStatic external fun nativeStop()
        @JvmStatic private external fun nativePollEvent(): String
        @JvmStatic external fun nativeDial(multiaddr: String): Boolean
        @JvmStatic external fun nativeGetLocalPeerId(): String
        @JvmStatic private external fun nativeIsAvailable()  // throws UnsatisfiedLinkError if not present

        /**
         * Calls a no-op native function once per process: if the library failed to load, the call
         * throws UnsatisfiedLinkError and the bridge reports unavailable from then on.
         */
        val isAvailable: Boolean by lazy {
            try { nativeIsAvailable(); true }
            catch (_: UnsatisfiedLinkError) { false }
        }
    }

    // ── Instance methods ──────────────────────────────────────────────────

    /**
     * Start the P2P node. Safe to call multiple times — second call is ignored.
     * @param relayAddr custom relay multiaddr
     */
    @Synchronized
    fun start(scope: CoroutineScope, relayAddr: String = "", onEvent: (P2PEvent) -> Unit) {
        if (!isAvailable) {
            Log.w(TAG, "P2P bridge unavailable — skipping start()")
            return
        }
        if (started || startJob?.isActive == true) {
            Log.w(TAG, "P2P bridge already running — skipping second start()")
            return
        }
        Log.i(TAG, "Starting P2P node, relay='$relayAddr'")
        startJob = scope.launch(Dispatchers.IO) {
            val id = try { nativeStart(relayAddr) } catch (e: Exception) {
                Log.e(TAG, "nativeStart failed: ${e.message}")
                return@launch
            }
            // Assigned before the empty check, so a failed start leaves localPeerId empty.
            localPeerId = id
            if (id.isEmpty()) { Log.e(TAG, "P2P node could not start"); return@launch }
            Log.i(TAG, "✓ P2P PeerID: $id")
            // started only becomes true here, after a non-empty peer ID, so dial() returns false
            // until this point. A stop() during nativeStart cancelled this job: stop that node.
            synchronized(this@P2PBridge) {
                if (!isActive) { runCatching { nativeStop() }; return@launch }
                started = true
            }

            // Polling loop for events, a child of this job, so cancelling startJob ends it too.
            pollJob = launch(Dispatchers.IO) {
                while (isActive) {
                    try {
                        val json = nativePollEvent()
                        if (json.isNotEmpty()) {
                            val event = parseEvent(json)
                            if (event != null) {
                                // Callbacks always run on the main thread, and this loop waits for
                                // each one before polling again.
                                withContext(Dispatchers.Main) { onEvent(event) }
                            }
                        }
                    } catch (e: Exception) {
                        // Errors are logged and polling continues; only cancellation stops the
                        // loop.
                        Log.w(TAG, "pollEvent error: ${e.message}")
                    }
                    // At most one event per 200 ms, about five per second. Cancelling pollJob ends
                    // the loop at this suspension point.
                    delay(200)  // poll every 200ms
                }
            }
        }
    }

    /** Connect to a peer by their multiaddr. */
    fun dial(multiaddr: String): Boolean {
        if (!isAvailable || !started) return false
        return try { nativeDial(multiaddr) } catch (e: Exception) {
            Log.e(TAG, "dial($multiaddr) error: ${e.message}"); false
        }
    }

    /** Stop the P2P node. */
    @Synchronized
    fun stop() {
        startJob?.cancel(); startJob = null
        if (!started) return
        // Polling is cancelled and started cleared before the native stop, so dial() returns false
        // even if nativeStop throws.
        pollJob?.cancel(); pollJob = null
        started = false
        try { nativeStop(); Log.i(TAG, "P2P node stopped") }
        catch (e: Exception) { Log.w(TAG, "nativeStop error (it may already be stopped): ${e.message}") }
    }

    // ── Parser ────────────────────────────────────────────────────────────
    private fun parseEvent(json: String): P2PEvent? {
        return try {
            val obj = JSONObject(json)

            // Unknown types return null and are dropped. A missing field throws and is handled
            // below.
            when (obj.getString("type")) {
                "peer_found"   -> P2PEvent.PeerFound(obj.getString("peer_id"), obj.getString("addr"))
                "connected"    -> P2PEvent.Connected(obj.getString("peer_id"))
                "disconnected" -> P2PEvent.Disconnected(obj.getString("peer_id"))
                "ping"         -> P2PEvent.PingResult(obj.getString("peer_id"), obj.getLong("rtt_ms"))
                "hole_punch_ok"-> P2PEvent.HolePunchSuccess(obj.getString("peer_id"))
                "listening"    -> P2PEvent.Listening(obj.getString("addr"))
                "error"        -> P2PEvent.Error(obj.getString("message"))
                else           -> null
            }

        } catch (e: Throwable) {
            // Any parse failure logs the raw JSON and drops that event without stopping polling.
            Log.w(TAG, "Parse event error: $json — ${e.message}")
            null
        }
    }
}
