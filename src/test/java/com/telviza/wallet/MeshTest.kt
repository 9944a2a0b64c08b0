/*
 * Runs each mesh feature end to end through MainActivity's menu and dialogs, MeshService and
 * P2PBridge, against a hub started with one or two Observer addresses. Tests trigger a QR scan, a
 * menu item or a lifecycle step. They then wait on the activity log, the bridge debug log, the
 * foreground notification or service fields. OBS_A and OBS_B are top-level so the other mesh tests
 * can share them.
 */
package com.telviza.wallet

import android.app.Dialog
import android.app.Notification
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.widget.ListView
import com.telviza.wallet.main.isWaitingForObserverChoice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPowerManager
import java.util.concurrent.CountDownLatch

const val OBS_A = "200:aa::1"
const val OBS_B = "200:bb::2"

/** One test per mesh job (jobs.md 21–26), driven through the app's own screens and service. */
class MeshTest : AppTest() {
    /**
     * The RPC URL that the wallet and the RPC field show once a mesh session is up.
     */
    private val shim = MainActivity.MESH_RPC_URL
    private fun list(d: Dialog) = all(d.window!!.decorView).filterIsInstance<ListView>().first()
    /**
     * Reads each adapter entry's toString, which is the text compared in the picker checks.
     */
    private fun items(l: ListView) = (0 until l.adapter.count).map { l.adapter.getItem(it).toString() }

    @Test
    fun meshPinFromQrStartsRpcAndBlockBridges() {
        startHub(listOf(OBS_A, OBS_B))
        val a = launchMain()
        // Waits until auto-discovery has logged that the hub has several machines, so the QR pin
        // does not race it.
        until { a.wallet.meshDebugLog().any { "several machines" in it } }
        // A role=rpc link pins the Observer peer and marks the pin as manual. The role=block link
        // further on pins the block peer instead.
        scanQr(a, "pinode-mesh://connect?addr=$OBS_B&hub=hub.example:9000&role=rpc")
        assertTrue(dialog().text().contains(OBS_B))
        dialog().click(BUTTON_POSITIVE)
        until { a.log().contains(s(R.string.s_encrypted_handshake_with_the_observer)) }
        assertEquals(shim, a.views.rpc.text.toString())
        assertEquals(shim, a.wallet.rpcUrl())
        assertEquals(OBS_B, FeatureToggles.pinnedObserverPeer(a))
        assertTrue(MeshService.manuallyPinned)
        assertTrue(a.wallet.meshDebugLog().last().contains("mesh session ready with Observer [$OBS_B]"))

        scanQr(a, "pinode-mesh://connect?addr=$OBS_A&hub=hub.example:9000&role=block&api_key=k1")
        dialog().click(BUTTON_POSITIVE)
        until { a.log().contains(s(R.string.s_block_bridge_enable_requested_it)) }
        assertEquals(OBS_A, FeatureToggles.pinnedBlockPeer(a))
        assertTrue(a.wallet.meshDebugLog().last().contains("block bridge ready with Observer [$OBS_A]"))
    }

    @Test
    fun blockTipPollsUntilTheBridgeIsReady() {
        startHub(listOf(OBS_A))
        val a = launchMain()
        shadowOf(a).clickMenuItem(R.id.menu_block_tip)
        // The tip command logs a wait line until a block bridge exists.
        until { a.log().contains("Waiting for the bridge to be ready") }
        runBlocking { core().startBlockBridge("hub.example:9000", OBS_A) }
        until { a.log().contains("Block #") }
        val tip = runBlocking { core().blockShareTip() }
        // The logged tip must match blockShareTip field for field, up to the uptime value.
        assertTrue(a.log(), a.log().contains("Block #${tip.bestBlock}\nHash: ${tip.bestHash}\nNode: ${tip.nodeVersion}\nBridge uptime: "))
    }

    @Test
    fun meshDebugLogShowsBridgeLogAndOsEvents() {
        startHub(listOf(OBS_A))
        val a = launchMain()
        until { a.meshSvc!!.isConnected }
        shadowOf(a).clickMenuItem(R.id.menu_mesh_log)
        val o = a.log()
        // The header counts the bridge log lines. Those lines follow, then the recent system
        // events.
        assertTrue(o, o.contains("=== Mesh bridge log (last ${a.wallet.meshDebugLog().size} lines) ==="))
        assertTrue(o.contains("auto-discovered the only Observer on the hub: [$OBS_A]"))
        assertTrue(o.contains("=== Recent system events") && o.contains("MeshService onCreate (WakeLock held)"))
    }

    @Test
    fun observerPickerFromMenuAndOnceAfterResume() {
        startHub(listOf(OBS_A, OBS_B))
        val a = launchMain()
        until { a.wallet.meshDebugLog().any { "several machines" in it } }
        assertTrue(a.isWaitingForObserverChoice())
        shadowOf(a).clickMenuItem(R.id.menu_pick_observer)
        assertEquals(listOf(OBS_A, OBS_B), items(list(dialog())))
        dialog().click(BUTTON_NEGATIVE)

        mainCtl.pause().resume()
        // The picker reopens after resume only after a delay: nothing shows after idleFor(3900),
        // but a dialog does after a further 200.
        idleFor(3900)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        idleFor(200)
        val d = dialog()
        val l = list(d)
        // The neutral button measures each Observer, after which every row ends in " ms". Item 1
        // is OBS_B, which then becomes pinned and connected.
        d.getButton(BUTTON_NEUTRAL).performClick()
        until { items(l).all { it.endsWith(" ms") } }
        l.performItemClick(null, 1, 1)
        idle()
        assertFalse(d.isShowing)
        until { a.meshSvc!!.isConnected && a.meshSvc!!.currentPeer == OBS_B }
        assertEquals(OBS_B, FeatureToggles.pinnedObserverPeer(a))
        assertEquals(shim, a.views.rpc.text.toString())
        assertTrue(a.wallet.isMeshSessionReady())
        assertFalse(a.isWaitingForObserverChoice())
    }

    @Test
    fun meshServiceRunsInForegroundAndConnectsTheOnlyObserver() {
        startHub(listOf(OBS_A))
        val a = launchMain()
        val svc = a.meshSvc!!
        assertEquals("Starting mesh connection...",
            shadowOf(svc).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT))
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(lock.isHeld)
        until { svc.healthJob != null }
        assertEquals(OBS_A, svc.currentPeer)
        assertEquals(shim, a.wallet.rpcUrl())
        assertTrue(a.wallet.isMeshSessionReady())

        // Three failed health checks (10 s apart) reconnect, and the outcome stays on show.
        val w = core().createWallet("H", "health-check-pw")
        runBlocking { core().unlock(w.id, "health-check-pw") }
        // Forcing the bridge onto dead breaks the session so the health checks fail. runCatching
        // absorbs any error from that dial.
        runCatching { runBlocking { core().forceReconnectMeshBridge("hub.example:9000", "200:dead::9") } }
        val recovered = s(R.string.s_recovered_via_observer, OBS_A.takeLast(8))
        // The wait also ends on a failing count, so a missed recovery shows up in the assertEquals
        // below rather than as a timeout. OBS_A.takeLast(8) is 00:aa::1.
        until(45_000) { note(Notification.EXTRA_TEXT).let { it == recovered || it.startsWith("Failing: 0/3") } }
        assertEquals(recovered, note(Notification.EXTRA_TEXT))
        svc.onDestroy()
        // onDestroy releases the wake lock and ends the mesh session.
        assertFalse(lock.isHeld)
        assertFalse(a.wallet.isMeshSessionReady())
    }

    @Test
    fun p2pBridgeStartsDialsAndStops() {
        val p = P2PBridge()
        val ev = mutableListOf<P2PEvent>()
        var offMain = false
        val scope = CoroutineScope(SupervisorJob())
        // offMain turns true if any event arrives off the main looper, and it must stay false to
        // the end.
        p.start(scope) { ev += it; offMain = offMain || Looper.myLooper() != Looper.getMainLooper() }
        until { ev.isNotEmpty() }
        assertTrue(p.localPeerId.startsWith("12D3KooW"))
        assertTrue(Regex("/ip4/127\\.0\\.0\\.1/udp/\\d+/quic-v1").matches((ev[0] as P2PEvent.Listening).addr))
        val addr = "/ip4/127.0.0.1/udp/4001/quic-v1/p2p/12D3KooWabc"
        // A full multiaddr dials and yields Connected with the peer id after /p2p/. An unparsable
        // one returns false and yields Error.
        assertTrue(p.dial(addr))
        until { ev.size == 2 }
        assertEquals(P2PEvent.Connected("12D3KooWabc"), ev[1])
        assertFalse(p.dial("nonsense"))
        until { ev.size == 3 }
        assertTrue(ev[2] is P2PEvent.Error)
        p.stop()
        // After stop, dialing the same address is refused.
        assertFalse(p.dial(addr))
        // With every IO thread busy the native start waits: a second start meanwhile is skipped,
        // and a stop before the node is up leaves none running once the threads are free.
        val busy = CountDownLatch(maxOf(64, Runtime.getRuntime().availableProcessors()))
        val hold = CountDownLatch(1)
        repeat(busy.count.toInt()) { scope.launch(Dispatchers.IO) { busy.countDown(); hold.await() } }
        busy.await()
        repeat(2) { p.start(scope) { ev += it } }
        p.stop()
        hold.countDown()
        // Gives the freed IO threads time to run the held start and stop.
        Thread.sleep(500)
        // Two starts in total: the first start of this test and one of the pair, because the
        // second of the pair was skipped.
        assertEquals(2, ShadowLog.getLogsForTag("P2PBridge").count { it.msg.startsWith("Starting P2P node") })
        assertFalse(p.dial(addr))
        scope.cancel()
        assertFalse(offMain)
    }
}
