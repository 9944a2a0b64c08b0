/*
 * Checks the rules MeshService and MainActivity follow when choosing, pinning and reconnecting
 * mesh Observers, against a hub started with chosen Observer addresses. One test feeds lines to
 * the bridge-log parser directly. The others call the service's start, pick, reconnect, restore
 * and dial entry points. They read the results from service fields, the wallet's mesh debug log,
 * the foreground notification and the process-wide OS event log. markOs and os bracket that OS log
 * so each check sees only events from its own step. settled waits for the service's child jobs to
 * finish before the next command.
 */
package com.telviza.wallet

import android.app.Notification
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.PowerManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.telviza.wallet.main.isWaitingForObserverChoice
import com.telviza.wallet.mesh.p2pDial
import com.telviza.wallet.mesh.pickBestObserver
import com.telviza.wallet.mesh.reconnectWithFallback
import com.telviza.wallet.mesh.restoreLastSession
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The rules and branches the mesh jobs rest on. */
class MeshRulesTest : AppTest() {
    private val hubAddr = "hub.example:9000"
    /**
     * dead is never given to startHub, so the tests expect dials to it to fail.
     */
    private val dead = "200:dead::9"
    private var mark = ""

    /** Starts a fresh stretch of the process-wide OS event log; [os] returns what came after. */
    private fun markOs() { mark = "test mark ${System.nanoTime()}"; MeshService.logOsEvent(mark) }
    /**
     * If the mark is missing, indexOfLast gives -1, so drop(0) returns the whole log rather than
     * nothing.
     */
    private fun os() = MeshService.recentOsEvents().let { l -> l.drop(l.indexOfLast { it.endsWith(mark) } + 1) }
    /**
     * Waits until no child job of the service scope is active, so the next command or assertion
     * does not race earlier work.
     */
    private fun settled(svc: MeshService) = until { svc.serviceScope.coroutineContext.job.children.none { it.isActive } }

    @Test
    fun meshLogParserRules() {
        val p = MeshService::parsePeerListFromLog
        val one = "hub h lists one machine (auto-discovered the only Observer on the hub: [200:c::3])"
        val two = "2 Observers when the hub has several machines: \"200:a::1\", \"node-x\", \"200:b::2\" — NOT auto-selecting"
        assertEquals(emptyList<String>(), p(emptyList()))
        // The last line that lists Observers wins: here that is the quoted list, leaving out
        // node-x.
        assertEquals(listOf("200:a::1", "200:b::2"), p(listOf(one, two)))
        assertEquals(listOf("200:c::3"), p(listOf(two, one, "later line")))
        // A later count line naming none does not clear the earlier single Observer.
        assertEquals(listOf("200:c::3"), p(listOf(one, "0 Observers when the hub has several machines: none")))
        assertEquals(listOf("200:d::4"), p(listOf("(auto-discovered the only Observer on the hub: 200:d::4)")))
        // An unreachable report yields nothing, and a quoted address on a line of its own is not
        // picked up.
        assertEquals(emptyList<String>(), p(listOf("hub h unreachable — no Observer discovered", "\"200:a::1\"")))
    }

    @Test
    fun observerChoiceRules() {
        FeatureToggles.setMeshRpcEnabled(app, false)
        startHub(listOf(OBS_A, OBS_B))
        val a = launchMain()
        val svc = a.meshSvc!!
        shadowOf(a).clickMenuItem(R.id.menu_pick_observer)
        assertTrue(dialog().text().contains(s(R.string.s_no_machine_list_from_the)))
        dialog().click(BUTTON_POSITIVE)

        assertNull(FeatureToggles.pinnedObserverPeer(app))
        // A blank pin reads back as null, and a block-bridge pin is kept apart from the Observer
        // pin.
        FeatureToggles.setPinnedObserverPeer(app, " ")
        assertNull(FeatureToggles.pinnedObserverPeer(app))
        FeatureToggles.setPinnedBlockPeer(app, OBS_A)
        assertNull(FeatureToggles.pinnedObserverPeer(app))
        runBlocking { core().startMeshBridgeAuto(hubAddr) }
        // Auto-start against a hub with two Observers and no pin leaves the activity waiting for
        // the user's choice.
        assertTrue(a.isWaitingForObserverChoice())

        val both = listOf(OBS_A, OBS_B)
        runBlocking {
            // Worked cases: no candidates gives null; one candidate is taken; two without a pin or
            // auto-pick give null; a pin missing from the list gives null and the wait goes on; a
            // listed pin is returned and ends the wait.
            assertNull(svc.pickBestObserver(emptyList()))
            assertEquals(OBS_B, svc.pickBestObserver(listOf(OBS_B)))
            assertNull(svc.pickBestObserver(both))
            FeatureToggles.setPinnedObserverPeer(app, dead)
            assertNull(svc.pickBestObserver(both))
            assertTrue(a.isWaitingForObserverChoice())
            FeatureToggles.setPinnedObserverPeer(app, OBS_B)
            assertEquals(OBS_B, svc.pickBestObserver(both))
            assertFalse(a.isWaitingForObserverChoice())
            FeatureToggles.setPinnedObserverPeer(app, null)
            FeatureToggles.setAutoPickObserver(app, true)
            // With auto-pick on and no pin, the first candidate is taken, unless the current peer
            // is among the candidates, in which case it is kept.
            assertEquals(OBS_A, svc.pickBestObserver(both))
            svc.currentPeer = OBS_B
            assertEquals(OBS_B, svc.pickBestObserver(both))
        }
        // None of the Observer choices above touched the block pin set earlier.
        assertEquals(OBS_A, FeatureToggles.pinnedBlockPeer(app))
    }

    @Test
    fun autoConnectSkipsManualChoicesThenUsesThePin() {
        startHub(listOf(OBS_A, OBS_B))
        core().setRpcUrl("ws://127.0.0.1:1234")
        val a = launchMain()
        val svc = a.meshSvc!!
        settled(svc)
        FeatureToggles.setMeshRpcEnabled(app, false)
        core().clearRpcEndpoints()
        svc.onStartCommand(null, 0, 2); settled(svc)
        FeatureToggles.setMeshRpcEnabled(app, true)
        MeshService.manuallyPinned = true
        svc.onStartCommand(null, 0, 3); settled(svc)
        // Neither run adds to the bridge log. The first has mesh RPC off and no endpoints; the
        // second has the manual pin flag set.
        assertEquals(emptyList<String>(), a.wallet.meshDebugLog())

        MeshService.manuallyPinned = false
        markOs()
        // Without a pin and with two Observers, the service declines to pick. It logs why and asks
        // for a pin in the notification, giving the count 2.
        svc.onStartCommand(null, 0, 4); settled(svc)
        assertFalse(svc.isConnected)
        assertTrue(os().any { "The hub reports 2 Observers — NOT auto-selecting" in it })
        assertEquals(s(R.string.s_observer_pin_required), note(Notification.EXTRA_TITLE))
        assertEquals(s(R.string.s_observers_found_scan_the_qr, 2), note(Notification.EXTRA_TEXT))

        FeatureToggles.setPinnedObserverPeer(app, OBS_B)
        svc.onStartCommand(null, 0, 5)
        // Once pinned, the next start connects to OBS_B and starts the health job, and the
        // wallet's RPC URL becomes MESH_RPC_URL.
        until { svc.healthJob != null }
        assertEquals(OBS_B, svc.currentPeer)
        assertEquals(MainActivity.MESH_RPC_URL, a.wallet.rpcUrl())
        a.wallet.stopMeshBridge()
        // With the bridge stopped, the last session is restored to the pinned Observer.
        assertTrue(runBlocking { a.wallet.autoReconnectLastSession() })
        assertTrue(a.wallet.meshDebugLog().last().contains("restore last session: mesh session ready with Observer [$OBS_B]"))
    }

    @Test
    fun restoreLastSessionReconnectsOrForgetsIt() {
        FeatureToggles.setMeshRpcEnabled(app, false)
        startHub(listOf(OBS_A))
        runBlocking { core().startMeshBridgeAuto(hubAddr) }
        // The last connection is committed before launch, so the service restores it on start
        // without any pin.
        core().commitLastConnection(hubAddr, OBS_A)
        markOs()
        val a = launchMain()
        val svc = a.meshSvc!!
        until { svc.healthJob != null }
        assertEquals(OBS_A, svc.currentPeer)
        assertEquals(MainActivity.MESH_RPC_URL, a.wallet.rpcUrl())
        assertTrue(os().any { it.endsWith("✓ Reconnected to the previous Observer") })
        assertEquals("Reconnected to the previous Observer", note(Notification.EXTRA_TEXT))

        // A last session that points at dead cannot be restored, and autoReconnectLastSession then
        // reports false.
        core().commitLastConnection(hubAddr, dead)
        markOs()
        svc.restoreLastSession()
        until { os().any { "No Observer was ever pinned" in it } }
        assertTrue(os().any { "autoReconnectLastSession failed" in it })
        assertFalse(runBlocking { a.wallet.autoReconnectLastSession() })
    }

    @Test
    fun healthFallbackReconnectsThroughAnotherObserverAndP2pDial() {
        FeatureToggles.setMeshRpcEnabled(app, false)
        startHub(listOf(OBS_A, OBS_B))
        val svc = launchMain().meshSvc!!
        settled(svc)
        // With no candidates and no earlier peer, the notification says no Observer was ever
        // connected.
        runBlocking { svc.reconnectWithFallback(emptyList()) }
        assertEquals(s(R.string.s_never_connected_to_an_observer), note(Notification.EXTRA_TEXT))

        svc.currentPeer = dead
        // Candidates are tried in order, so OBS_B is reached first. The notification shows its
        // last 8 characters, 00:bb::2.
        runBlocking { svc.reconnectWithFallback(listOf(OBS_B, OBS_A)) }
        assertTrue(svc.isConnected)
        assertEquals(OBS_B, svc.currentPeer)
        assertEquals(s(R.string.s_recovered_via_observer, OBS_B.takeLast(8)), note(Notification.EXTRA_TEXT))
        assertTrue(svc.wallet.meshDebugLog().any { "force reconnect: mesh session ready with Observer [$OBS_B]" in it })

        svc.p2pDial(OBS_A)
        until { svc.p2pConnectedPeer == OBS_A && note(Notification.EXTRA_TITLE) == "✓ Direct P2P" }
        svc.p2pDial(dead)
        until { note(Notification.EXTRA_TITLE) == "✗ P2P failed" }
        // A failed dial leaves the earlier direct peer in place.
        assertEquals(OBS_A, svc.p2pConnectedPeer)
    }

    @Test
    fun osWatchersAndForegroundLivenessCheck() {
        startHub(listOf(OBS_A))
        val a = launchMain()
        until { a.meshSvc!!.healthJob != null }
        markOs()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        until { os().any { "✓ Session still alive (screen_on)" in it } }
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsDeviceIdleMode(true)
        app.sendBroadcast(Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
        idle()
        // Screen off and Doze entry each leave a line in the OS log.
        assertTrue(os().joinToString("\n"), os().any { it.endsWith("Screen OFF") } && os().any { it.endsWith("Entered Doze mode (deep sleep)") })

        val cm = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        // Each registered network callback gets one onAvailable and the same WiFi capabilities
        // twice. The second delivery is not logged again, as the count of one shows.
        shadowOf(cm).networkCallbacks.forEach {
            it.onAvailable(cm.activeNetwork!!)
            it.onCapabilitiesChanged(cm.activeNetwork!!, wifi)
            it.onCapabilitiesChanged(cm.activeNetwork!!, wifi)
        }
        assertEquals(1, os().count { it.endsWith("Network type changed/confirmed: WiFi") })
        assertTrue(os().any { it.endsWith("Network BACK (onAvailable)") })
        val log = a.wallet.meshDebugLog()
        assertTrue(log.any { "network or foreground changed (network_available)" in it })
        assertTrue(log.any { "network or foreground changed (capabilities_changed)" in it })

        // A failed dial leaves the session down; coming back to the foreground redials it.
        runCatching { runBlocking { core().forceReconnectMeshBridge(hubAddr, dead) } }
        assertFalse(a.wallet.isMeshSessionReady())
        // The process-wide lifecycle, driven directly: earlier tests' activities keep its count up.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).run {
            handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }
        until { os().any { "⚠ Session appears dead (app_foreground" in it } && a.wallet.isMeshSessionReady() }
        assertTrue(a.wallet.meshDebugLog().last().contains("redial: mesh session ready with Observer [$OBS_A]"))
    }
}
