/*
 * Runs a foreground service that builds the PiWallet from the app's files directory, holds a wake
 * lock, registers OS watchers and passes itself to top-level helpers that restore the last session
 * and auto-connect. Those helpers write connection state into the internal fields, and bound
 * clients read that state through LocalBinder. When the process returns to the foreground, a
 * liveness probe runs on the IO scope and asks the wallet to redial only if the probe fails.
 * onDestroy undoes onCreate in turn, cancelling the coroutine scope last.
 */
package com.telviza.wallet

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.telviza.wallet.mesh.MeshLogParser
import com.telviza.wallet.mesh.MeshNotifier
import com.telviza.wallet.mesh.MeshOsEventLog
import com.telviza.wallet.mesh.MeshOsWatchers
import com.telviza.wallet.mesh.MeshWakeLock
import com.telviza.wallet.mesh.autoConnectToObserver
import com.telviza.wallet.mesh.restoreLastSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull
import uniffi.pi_wallet_mobile.PiWallet

class MeshService : Service() {
    companion object {
        const val DEFAULT_MESH_HUB = "mesh-hub.example:9000"

        fun logOsEvent(event: String) {
            MeshOsEventLog.add(event)
        }

        fun recentOsEvents(): List<String> = MeshOsEventLog.recent()

        fun parsePeerListFromLog(logLines: List<String>): List<String> =
            MeshLogParser.parsePeerListFromLog(logLines)

        /**
         * Lives in the companion, so every MeshService instance in the process shares this one
         * lock.
         */
        val connectMutex = Mutex()

        /**
         * Volatile so that a write from an IO coroutine is seen by other threads; onCreate resets
         * it to false on every service creation.
         */
        @Volatile
        var manuallyPinned: Boolean = false
    }

    internal lateinit var wallet: PiWallet
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings; onDestroy
     * cancels the whole scope.
     */
    internal val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val notifier = MeshNotifier(this)
    private val osWatchers = MeshOsWatchers(this)
    private val meshWakeLock = MeshWakeLock(this)

    internal var healthJob: Job? = null
    internal var currentPeer: String? = null
    internal var lastLatency: Long = 0L
    internal var isConnected: Boolean = false
    internal var p2pConnectedPeer: String? = null

    // ── WakeLock ─────────────────────────────────────────────────
    // Keeps the CPU awake while the service runs.

    // ── App foreground detection ──────────────────────────────────
    // On return to the foreground, check the session and force a
    // fresh dial if it is dead.
    private val foregroundObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // ProcessLifecycleOwner can call onStart while the wallet is unset, and touching the
            // lateinit property would then throw.
            if (!walletReady) return
            logOsEvent("App moved to foreground")
            // Tear down + redial only if the session is actually dead.
            checkAliveThenMaybeReconnect(reason = "app_foreground")
        }
    }

    internal fun checkAliveThenMaybeReconnect(reason: String) {
        if (!walletReady) return
        serviceScope.launch {
            // If rpcUrl throws, the empty string fails the comparison below, so no probe runs.
            val currentUrl = try { wallet.rpcUrl() } catch (e: Throwable) { "" }
            // Only the fixed local websocket endpoint counts as a mesh session; any other URL
            // returns without probing.
            val isMesh = currentUrl == MainActivity.MESH_RPC_URL
            if (!isMesh) return@launch

            // 6-second ping; timeout is treated as dead.
            val ok = withTimeoutOrNull(6_000L) {
                try {
                    // Only liveness matters here.
                    wallet.explorerLatestBlocks(1u)
                    true
                } catch (e: Throwable) {
                    false
                }
            } ?: false

            if (ok) {
                logOsEvent("✓ Session still alive ($reason) — not redialing")
            } else {
                logOsEvent("⚠ Session appears dead ($reason, balance() fail/timeout) — forcing redial")
                // The reason string, such as "app_foreground", is passed to the wallet unchanged.
                wallet.notifyNetworkOrForegroundChanged(reason)
            }
        }
    }

    internal fun acquireWakeLock() {
        meshWakeLock.acquire()
    }

    internal fun updateNotification(title: String, text: String) {
        notifier.update(title, text)
    }

    // ── Service lifecycle ─────────────────────────────────────────

    override fun onCreate() {
        super.onCreate()
        // walletReady turns true from this assignment, so the wallet must be built before anything
        // checks that flag.
        wallet = PiWallet(filesDir.absolutePath)
        notifier.createChannel()

        // Register OS-level state watchers first so the rest of the
        // startup (WakeLock, foreground, autoConnect) is observed.
        osWatchers.register()

        acquireWakeLock()
        logOsEvent("MeshService onCreate (WakeLock held)")
        // Start with auto-connect enabled by default
        manuallyPinned = false
        // Added after the wallet is assigned, so an immediate onStart passes the walletReady
        // guard.
        ProcessLifecycleOwner.get().lifecycle.addObserver(foregroundObserver)

        // Cache this device's own mesh address (null if it cannot be read).
        serviceScope.launch {
            // Assigned inside a coroutine, so a binder client can still read null until this
            // finishes.
            localMeshAddr = try { wallet.p2pPeerId() } catch (_: Throwable) { null }
            if (localMeshAddr != null) {
                Log.i("MeshService", "[P2P] Device mesh address: $localMeshAddr")
            }
        }

        // Restore the last connected session.
        restoreLastSession()
    }

    /**
     * Every start command calls startForeground again with a fresh initial notification, using the
     * data-sync type on Q and later.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification: Notification = notifier.buildInitial()

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            startForeground(
                MeshNotifier.NOTIFICATION_ID, notification,
                android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(MeshNotifier.NOTIFICATION_ID, notification)
        }

        // Auto-connect to the default observer.
        autoConnectToObserver()

        // After the system kills the service, it is not recreated until something starts it again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        super.onDestroy()
        logOsEvent("MeshService onDestroy")
        meshWakeLock.release()
        // stopMeshBridge runs only when the wallet has been assigned, and a throw from it is
        // swallowed so the remaining teardown still happens.
        if (::wallet.isInitialized) {
            try { wallet.stopMeshBridge() } catch (_: Throwable) {}
        }
        osWatchers.unregister()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(foregroundObserver)
        // Cancelled last, so coroutines that are still running stop only after the watchers and
        // the observer are gone.
        serviceScope.cancel()
    }

    // ── Binder ────────────────────────────────────────────────────

    inner class LocalBinder : Binder() {
        fun getService(): MeshService = this@MeshService
        fun getCurrentPeer(): String? = currentPeer
        fun getLastLatency(): Long = lastLatency
        fun isConnected(): Boolean = isConnected
        fun getLocalMeshAddr(): String? = localMeshAddr
        /** Mesh address of the peer currently connected to this device's relay API. */
        fun getP2pConnectedPeer(): String? = p2pConnectedPeer
    }

    /**
     * Reading the lateinit property before onCreate throws, so callers can check walletReady
     * first.
     */
    fun getWallet(): PiWallet = wallet

    internal val walletReady: Boolean get() = ::wallet.isInitialized

    /**
     * This device's own mesh address, or null while it is not known.
     */
    var localMeshAddr: String? = null
        /**
         * Only this class writes the address; binder clients read it.
         */
        private set

    /**
     * onBind hands out this same instance to every client.
     */
    private val binder = LocalBinder()

}
