/*
 * Tests LAN node discovery, pinning and auto-reconnect in MainActivity, using real TCP listeners
 * on loopback addresses as nodes. NodeTest owns those listeners and closes them after each test.
 * Each test arranges pinned nodes and the saved RPC URL through the core. It then presses the
 * activity's buttons or calls its auto-scan and auto-reconnect entry points. Finally it waits for
 * the expected log line and checks the wallet's RPC URL. The last test exercises LanScanner's
 * subnet sweep and mDNS resolution directly.
 */
package com.telviza.wallet

import android.content.DialogInterface.BUTTON_POSITIVE
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.telviza.wallet.main.autoReconnectIfPossible
import com.telviza.wallet.main.autoScanLan
import java.net.Inet6Address
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities

/** LanScanner on loopback: its range is 127.0.0 and mDNS finds nothing, so no scan leaves this machine. */
@Implements(LanScanner::class)
class LoopbackLan {
    @Implementation fun ownPrefix(): String? = "127.0.0"
    @Implementation fun scanMdns(timeoutMs: Long, rpcPort: Int, c: Continuation<Any?>): Any = emptyList<String>()
}

/** Loopback nodes (TCP listeners) and the log, for the node and QR tests. */
abstract class NodeTest : AppTest() {
    private val open = mutableListOf<ServerSocket>()

    @After
    fun closeNodes() = open.forEach { it.close() }

    /**
     * Port 0 picks a free port. The host may be any loopback address, which lets several nodes
     * share port 9944.
     */
    fun listen(host: String = "127.0.0.1", port: Int = 0) = ServerSocket(port, 50, InetAddress.getByName(host)).also { open += it }

    val ServerSocket.url get() = "ws://${inetAddress.hostAddress}:$localPort"

    /** A loopback URL where nothing listens. */
    fun deadUrl() = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { "ws://127.0.0.1:${it.localPort}" }

    /** The peer ID the core reports for a live node. */
    fun peerOf(url: String) = runBlocking { core().discover(listOf(url)) }.nodes.first { it.url == url }.peerId!!

    fun MainActivity.waitLog(line: String) = until { log().contains(line) }
}

class NodesTest : NodeTest() {
    private fun wifi() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Gives the active network WiFi capabilities; auto-scan does nothing before this.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs Scan LAN (loopback only) and returns the node spinner's rows. */
    private fun MainActivity.scan(): List<String> {
        assertEquals("127.0.0", scanner.ownPrefix())
        val before = log()
        views.btnScan.performClick()
        until { log().dropLast(before.length).contains("Probed ") }
        val ad = views.spinnerNodes.adapter
        return (0 until ad.count).map { ad.getItem(it).toString() }
    }

    @Test
    @Config(shadows = [LoopbackLan::class])
    fun lanScanListsNodesWithLatencyAndAutoScanPicksTheTrustedOne() {
        val node = listen("127.0.0.93", 9944).url
        val gone = deadUrl()
        // A pinned but dead node is still probed and listed, as the second, rejected row.
        core().pinNode(gone, "12D3KooWgone", "")
        val a = launchMain()
        val rows = a.scan()
        assertEquals(2, rows.size)
        // A live row shows its latency in ms and 8 characters of its peer ID; the dead row has no
        // latency.
        assertTrue(rows[0], rows[0].matches(Regex("\\Q$node\\E \\(\\d+ms, \\w{8}…\\)")))
        assertTrue(rows[1].startsWith("$gone (-ms"))
        assertTrue(a.log().contains(s(R.string.s_probed_real_lan_addresses_found, 1, 2, "")))
        assertTrue(a.log().contains(s(R.string.s_details_of_rejected_nodes, 2)))
        // The live node is rejected for not being pinned, and the dead one for the refused
        // connection.
        assertTrue(a.log().contains("  • $node — not pinned") && a.log().contains("  • $gone — Connection refused"))

        core().pinNode(node, a.found[0].peerId!!, "")
        wifi()
        a.autoScanLan()
        // Once the node's peer ID is pinned and the network is WiFi, auto-scan adopts the single
        // pinned node as the RPC URL.
        a.waitLog(s(R.string.s_lan_auto_scan_found_pinned, node))
        assertEquals(node, a.wallet.rpcUrl())
    }

    @Test
    @Config(shadows = [LoopbackLan::class])
    fun autoScanOnlyOnWifiAndNeverPicksAmongSeveral() {
        val nodes = listOf(listen("127.0.0.93", 9944).url, listen("127.0.0.94", 9944).url)
        val a = launchMain()
        a.autoScanLan()
        wifi()
        a.autoScanLan()
        a.waitLog(s(R.string.s_lan_auto_scan_saw_nodes, 2))
        nodes.forEach { core().pinNode(it, peerOf(it), "") }
        a.autoScanLan()
        a.waitLog(s(R.string.s_lan_auto_scan_found_pinned_2, 2))
        // The first call, before wifi(), leaves no auto-scan line, and two calls follow. So
        // splitting on the phrase gives 3 parts.
        assertEquals(3, a.log().split("LAN auto-scan").size)
        // Two pinned nodes are reported but neither is chosen, so the RPC URL stays empty.
        assertEquals("", a.wallet.rpcUrl())
    }

    @Test
    @Config(shadows = [LoopbackLan::class])
    fun useNodeMakesTheSelectedNodeTheRpcUrl() {
        val node = listen("127.0.0.93", 9944).url
        val a = launchMain()
        a.scan()
        a.views.btnUse.performClick()
        a.waitLog(s(R.string.s_selected, node))
        assertEquals(node, a.wallet.rpcUrl())
    }

    @Test
    @Config(shadows = [LoopbackLan::class])
    fun pinNodeConfirmsThePeerIdThenVerifies() {
        val node = listen("127.0.0.93", 9944).url
        val a = launchMain()
        a.scan()
        val peer = a.found[0].peerId!!
        a.views.btnPin.performClick()
        val d = dialog()
        // The confirmation dialog shows the URL and the peer ID from the scan before anything is
        // pinned.
        assertTrue(d.text().contains("URL: $node\nPeer ID: $peer"))
        d.click(BUTTON_POSITIVE)
        a.waitLog(s(R.string.s_pinned_and_verified_ready_to, node))
        assertEquals(listOf(node to peer), a.wallet.pinnedNodes().map { it.url to it.peerId })
    }

    @Test
    @Config(shadows = [LoopbackLan::class])
    fun useAndPinBranches() {
        val socket = listen("127.0.0.93", 9944)
        val node = socket.url
        val gone = deadUrl()
        val a = launchMain()
        a.views.btnUse.performClick()
        a.views.btnPin.performClick()
        // With nothing scanned, both buttons log the no-node line, so the log splits into 3 parts.
        assertEquals(3, a.log().split(s(R.string.s_no_node_selected)).size)
        core().pinNode(gone, "12D3KooWgone", "")
        // The live node's peer ID is pinned under a different URL. Use then reports it as
        // verified, and Pin flags it as seen before.
        core().pinNode("ws://127.0.0.1:1", peerOf(node), "")
        a.scan()
        a.views.btnUse.performClick()
        a.waitLog(s(R.string.s_selected_verified_keeping_the_scan, node))
        a.views.spinnerNodes.setSelection(a.found.indexOfFirst { it.url == gone })
        a.views.btnPin.performClick()
        // The dead row carries no peer ID, so Pin logs that it has none.
        assertTrue(a.log().contains(s(R.string.s_this_node_has_no_peer)))
        a.views.spinnerNodes.setSelection(0)
        a.views.btnPin.performClick()
        assertTrue(dialog().text().contains(s(R.string.s_this_peer_id_was_previously, "ws://127.0.0.1:1")))
        // Closing the node before confirming makes the check after pinning fail with a refused
        // connection and a hint to scan.
        socket.close()
        dialog().click(BUTTON_POSITIVE)
        a.waitLog(s(R.string.s_pinned_but_verification_did_not, node))
        assertTrue(a.log().contains("Connection refused") && a.log().contains(s(R.string.s_try_scan_lan_for_nodes)))
    }

    @Test
    fun autoReconnectFallsFromTheLastUrlToAPinnedNode() {
        val last = deadUrl()
        val node = listen().url
        core().setRpcUrl(last)
        core().pinNode(deadUrl(), "12D3KooWgone", "")
        core().pinNode(node, peerOf(node), "")
        val a = launchMain()
        a.waitLog(s(R.string.s_connected_via, node))
        // The dead last URL gives way to the live pinned node, and the mesh is never tried.
        assertTrue(a.log().contains(s(R.string.s_cannot_reach_network_changed_trying, last)))
        assertEquals(node, a.wallet.rpcUrl())
        assertFalse(a.log().contains(s(R.string.s_trying_the_mesh_bridge_auto)))
    }

    @Test
    fun autoReconnectKeepsAReachableLastUrlElseFallsBackToTheMesh() {
        val socket = listen()
        val node = socket.url
        val a = launchMain()
        // With no URL, no pins and no hub, launch falls through to the mesh and logs that its
        // session is not ready.
        a.waitLog(s(R.string.s_mesh_is_not_ready_yet, "mesh session not ready"))
        assertEquals("", a.wallet.rpcUrl())

        core().pinNode(node, peerOf(node), "")
        a.wallet.setRpcUrl(node)
        a.autoReconnectIfPossible()
        a.waitLog("] " + s(R.string.s_success_2))
        // A reachable last URL succeeds without trying the pinned nodes.
        assertFalse(a.log().contains(s(R.string.s_pinned_nodes_trying_them_one, 1)))

        socket.close()
        a.autoReconnectIfPossible()
        a.waitLog(s(R.string.s_no_pinned_node_is_reachable))

        val observer = "200:1a2b:3c4d:5e6f:7081:92a3:b4c5:d6e7"
        startHub(listOf(observer))
        runBlocking { core().startMeshBridge("hub.example:9000", observer) }
        a.autoReconnectIfPossible()
        // Once a hub and bridge are up, auto-reconnect uses the mesh and fills the RPC field with
        // MESH_RPC_URL.
        a.waitLog(s(R.string.s_connected_via_mesh))
        assertEquals(MainActivity.MESH_RPC_URL, a.views.rpc.text.toString())
    }

    @Test
    fun subnetSweepTakesThreeOctetsAndMdnsResolvesToWsUrls() {
        val p = listen("127.0.0.93").localPort
        listen("127.0.0.7", p)
        val lan = LanScanner(app)
        // Two octets give an empty result, while surrounding spaces and a trailing dot are
        // accepted.
        assertEquals(emptyList<String>(), runBlocking { lan.scanSubnet("127.0", p) })
        assertEquals(listOf("ws://127.0.0.7:$p", "ws://127.0.0.93:$p"), runBlocking { lan.scanSubnet(" 127.0.0.", p) })

        val nsd = shadowOf(app.getSystemService(NsdManager::class.java))
        fun info(name: String, host: InetAddress? = null) =
            NsdServiceInfo().apply { serviceName = name; serviceType = "_p2p._udp"; this.host = host }
        val v4 = InetAddress.getByName("10.1.2.3")
        // A link-local IPv6 host with scope id 2. The expected URL brackets the address and drops
        // the scope.
        val v6 = Inet6Address.getByAddress(null, ByteArray(16).also { it[0] = 0xfe.toByte(); it[1] = 0x80.toByte(); it[15] = 1 }, 2)
        val services = listOf("a" to v4, "b" to v6, "c" to null, "d" to v4)
        var urls: List<String>? = null
        // scanMdns runs on its own thread because this thread must answer the discovery and
        // resolve callbacks while the scan waits.
        val t = thread { urls = runBlocking { lan.scanMdns(timeoutMs = 1500) } }
        until { !nsd.getDiscoveryListeners("_p2p._udp").isNullOrEmpty() }
        services.forEach { nsd.getDiscoveryListeners("_p2p._udp")!![0].onServiceFound(info(it.first)) }
        for ((name, host) in services) {
            // Each service is answered only once the scanner has registered a resolve listener for
            // it.
            until { !nsd.getResolveListeners(info(name)).isNullOrEmpty() }
            val r = nsd.getResolveListeners(info(name))!![0]
            if (host == null) r.onResolveFailed(info(name), 0) else r.onServiceResolved(info(name, host))
        }
        t.join()
        // a and b resolve to ws URLs on port 9944, though no port was passed. c fails and is
        // skipped, and d repeats a's host and adds nothing.
        assertEquals(listOf("ws://10.1.2.3:9944", "ws://[fe80:0:0:0:0:0:0:1]:9944"), urls)
    }
}
