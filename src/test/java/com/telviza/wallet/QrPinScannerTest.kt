/*
 * Checks how QrPinScanner turns scanned QR text into pin, join and referral flows, both inside a
 * running MainActivity and through its parse functions alone. The UI tests press buttons and
 * answer the permission request. They answer the CaptureActivity launch through deliver, then
 * check which dialog or log line each kind of QR produces and what the wallet stores after a
 * dialog is confirmed. The parser tests call parse, parseLan, parseRefConfirm and parseMesh
 * directly. Each one checks the fields a good URI yields and that every malformed variant returns
 * null.
 */
package com.telviza.wallet

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.ImageButton
import com.google.zxing.client.android.Intents
import com.telviza.wallet.QrPinScanner.MeshRole
import com.telviza.wallet.QrPinScanner.ParsedMeshPin
import com.journeyapps.barcodescanner.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class QrPinScannerTest : NodeTest() {
    /**
     * 64 lowercase hex characters. Tests also pass it uppercased, and parse is expected to return
     * it in this lowercase form.
     */
    private val spki = "ab".repeat(32)
    private fun wss(domain: String, extra: String = "", hash: String = spki) = "pinode-observer://connect?domain=$domain&spki=$hash$extra"

    /** Answers the scanner that [MainActivity.qrScanLauncher] started: [content], or cancelled when null. */
    private fun MainActivity.deliver(content: String?) {
        // nextStartedActivityForResult takes the launch off Robolectric's queue, so each deliver
        // answers exactly one scan. The assert fails if the scanner was not the launched activity.
        val req = shadowOf(this).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, req.intent.component?.className)
        // A null result is reported as RESULT_CANCELED. The extra is still attached, with a null
        // value.
        shadowOf(this).receiveResult(req.intent, if (content == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, content))
        // Runs the main looper so the activity-result callback has handled the scan before the
        // caller asserts.
        idle()
    }

    @Test
    fun qrScanAsksForTheCameraThenOpensTheWssPin() {
        val a = launchMain()
        // Without a granted CAMERA permission, the first click only requests it and launches no
        // scanner.
        a.views.btnScanQr.performClick()
        var req = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(CAMERA), req.requestedPermissions.toList())
        // A denial only writes the permission notice to the log. No scanner is started, so there
        // is nothing for deliver to answer yet.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertTrue(a.log().contains(s(R.string.s_camera_permission_is_required_to)))
        a.views.btnScanQr.performClick()
        req = shadowOf(a).lastRequestedPermission
        // Grants the permission in the shadow app before replying, so any check the app makes
        // after the callback sees it as granted.
        shadowOf(app).grantPermissions(CAMERA)
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        a.deliver(wss("node.example.org"))
        assertTrue(dialog().text().contains(s(R.string.s_pin_this_domain)))
    }

    @Test
    fun qrResultsGoToTheirDialogs() {
        val a = launchMain()
        // Granting CAMERA up front lets each camera click go straight to the scanner.
        shadowOf(app).grantPermissions(CAMERA)
        a.views.btnSend.performClick()
        val send = dialog()
        val to = send.fields()[0]
        // single() makes the test fail unless the send dialog has exactly one ImageButton, its
        // camera button.
        val camera = all(send.window!!.decorView).filterIsInstance<ImageButton>().single()
        camera.performClick()
        // The surrounding spaces are trimmed before the text lands in the To field.
        a.deliver(" addr123 ")
        assertEquals("addr123", to.text.toString())
        camera.performClick()
        // A cancelled scan leaves the To field as it was.
        a.deliver(null)
        // A scan started through scanQr, not the dialog's camera, leaves the To field untouched.
        // "hello" matches no known QR form, so it is reported in the log.
        scanQr(a, "hello")
        assertEquals("addr123", to.text.toString())
        assertTrue(a.log().contains(s(R.string.s_the_qr_code_is_not)))

        scanQr(a, "pinode-lan://connect?url=ws://127.0.0.1:9944&peer_id=12D3KooWabcdef")
        assertTrue(dialog().text().contains(s(R.string.s_pin_this_lan_node)))
        // No wallet is unlocked here, so a referral confirmation only asks for an unlock.
        scanQr(a, "pinode-ref://confirm?invitee=bob&device=${dev('a')}&code=X-1&sig=${"b".repeat(128)}&exp=4000000000")
        assertTrue(dialog().text().contains(s(R.string.s_unlock_the_wallet_first)))
        // A mesh rpc QR that has ref but no obs is refused with the missing-field dialog.
        scanQr(a, "pinode-mesh://connect?addr=200:1::2&hub=127.0.0.1:9&role=rpc&ref=X-1")
        assertTrue(dialog().text().contains(s(R.string.s_this_qr_is_missing_the)))
        // The block role names its purpose inside the enable-mesh-bridge message.
        scanQr(a, "pinode-mesh://connect?addr=200:1::2&hub=127.0.0.1:9&role=block&api_key=k")
        assertTrue(dialog().text().contains(s(R.string.s_enable_the_mesh_bridge, s(R.string.s_block_read_block_data))))
        // role=peers turns an observer QR into an offer to look for more nodes rather than a
        // domain pin.
        scanQr(a, wss("127.0.0.1", "&role=peers&port=1&api_key=k"))
        assertTrue(dialog().text().contains(s(R.string.s_look_for_more_nodes_through)))
    }

    @Test
    fun wssPinSetsTheRpcUrlAndThePeersRoleVerifiesTheObserversNodes() {
        val node = listen().url
        val a = launchMain()
        // The fingerprint is scanned uppercased, and the stored hash checked below is the
        // lowercase spki.
        scanQr(a, wss("node.example.org", hash = spki.uppercase()))
        dialog().click(BUTTON_POSITIVE)
        a.waitLog(s(R.string.s_pinned_wss, "node.example.org"))
        assertEquals("wss://node.example.org", a.views.rpc.text.toString())
        // The field updates before the wallet's stored RPC URL does, so the stored value is polled
        // until it matches.
        until { a.wallet.rpcUrl() == "wss://node.example.org" }
        assertEquals(listOf(spki), a.wallet.pinnedWssDomains().single { it.domain == "node.example.org" }.spkiHashes)

        // Pinning the listening node lets it pass verification. The hub then offers it plus a dead
        // URL, so the log reports 2 candidates and 1 verified node.
        core().pinNode(node, peerOf(node), "")
        startHub(emptyList(), listOf(node, deadUrl()), "k")
        scanQr(a, wss("127.0.0.1", "&role=peers&port=${hub!!.port()}&api_key=k"))
        // The peers dialog shows host and port so the user can see which observer will be queried.
        assertTrue(dialog().text().contains("Host: 127.0.0.1:${hub!!.port()}"))
        dialog().click(BUTTON_POSITIVE)
        a.waitLog(s(R.string.s_received_candidates_verified, 2) + "1 node: $node")
    }

    @Test
    fun wssPinBranches() {
        val a = launchMain()
        // Pinning the same domain with the same fingerprint still shows the plain pin dialog.
        core().pinWssDomain("node.example.org", spki, "")
        scanQr(a, wss("node.example.org"))
        assertTrue(dialog().text().contains(s(R.string.s_pin_this_domain)))
        // A different fingerprint for a pinned domain switches to the update dialog and its
        // warning.
        scanQr(a, wss("node.example.org", hash = "cd".repeat(32)))
        val update = dialog().text()
        assertTrue(update.contains(s(R.string.s_update_fingerprint)) && update.contains(s(R.string.s_this_domain_was_previously_pinned).trim()))

        // Mutable because the hub is expected to serve the list live: clearing it later makes the
        // next peers call return empty.
        val nodes = mutableListOf(deadUrl())
        startHub(emptyList(), nodes, "k")
        val peers = { key: String ->
            scanQr(a, wss("127.0.0.1", "&role=peers&port=${hub!!.port()}&api_key=$key"))
            dialog().click(BUTTON_POSITIVE)
        }
        peers("k")
        a.waitLog(s(R.string.s_received_candidate_addresses_from_peers, 1))
        // A wrong api_key is rejected by the hub, and the error line carries the HTTP 401 status.
        peers("wrong")
        a.waitLog(s(R.string.s_error_2, s(R.string.s_call_peers_over_https), "") )
        assertTrue(a.log().contains("HTTP 401"))
        nodes.clear()
        peers("k")
        a.waitLog(s(R.string.s_the_observer_returned_an_empty))
    }

    @Test
    fun pinnedWssDomainsAreListedOnLongPressAndUnpinned() {
        val a = launchMain()
        // With nothing pinned, a long press only logs a notice and shows no list.
        a.views.btnScanQr.performLongClick()
        assertTrue(a.log().contains(s(R.string.s_no_wss_domain_pinned_yet)))
        core().pinWssDomain("a.example", spki, "")
        core().pinWssDomain("b.example", "cd".repeat(32), "")
        a.views.btnScanQr.performLongClick()
        idle()
        val list = dialog()
        assertTrue(list.text().contains(s(R.string.s_pinned_wss_domains, 2)))
        // Each entry shows the domain, the first 12 characters of its first fingerprint and the
        // number of fingerprints, here 1.
        assertEquals(s(R.string.s_fingerprint_hashes, "a.example", spki.take(12), 1), list.listView.adapter.getItem(0).toString())
        // Choosing an entry opens a confirmation. Only its positive button unpins, leaving
        // b.example alone.
        list.listView.performItemClick(list.listView, 0, 0)
        idle()
        dialog().click(BUTTON_POSITIVE)
        a.waitLog(s(R.string.s_unpinned, "a.example"))
        assertEquals(listOf("b.example"), a.wallet.pinnedWssDomains().map { it.domain })
    }

    /** Scans a LAN pin QR, types [typed] as the peer ID's end and pins if that enables the button; returns the dialog's text. */
    private fun MainActivity.lanPin(url: String, peer: String, url6: String? = null, typed: String = peer.takeLast(6)): String {
        // url6 is added to the query only when given.
        scanQr(this, "pinode-lan://connect?url=$url&peer_id=$peer" + (url6?.let { "&url6=$it" } ?: ""))
        val d = dialog()
        val text = d.text()
        val pin = d.getButton(BUTTON_POSITIVE)
        // The pin button starts disabled; typing the peer ID's last six characters is what enables
        // it.
        assertFalse(pin.isEnabled)
        d.fields()[0].setText(typed)
        // The click happens only if the typed end matched, so a caller can pass a wrong end and
        // retry in the same dialog.
        if (pin.isEnabled) { pin.performClick(); idle() }
        return text
    }

    @Test
    fun lanPinFromQrNeedsThePeerIdEndThenPrefersTheVerifiedIpv4() {
        val node = listen().url
        val peer = peerOf(node)
        val v6 = "ws://[::1]:1"
        val a = launchMain()
        // "zzzzzz" never matches a peer ID end, so nothing is pinned and the dialog stays open.
        a.lanPin(node, peer, v6, "zzzzzz")
        // Swapping the case of every character still enables the button, so the end is compared
        // without regard to case.
        dialog().fields()[0].setText(peer.takeLast(6).map { if (it.isUpperCase()) it.lowercaseChar() else it.uppercaseChar() }.joinToString(""))
        dialog().getButton(BUTTON_POSITIVE).performClick()
        // The IPv6 URL points at port 1 and fails. The verified IPv4 node becomes the RPC URL, and
        // both addresses are kept under the peer, IPv4 first.
        a.waitLog(s(R.string.s_pinned_verified_but_could_not, node) + v6 + ". " + s(R.string.s_using_verified_address, node))
        assertEquals(node, a.wallet.rpcUrl())
        assertEquals(listOf(node, v6), a.wallet.pinnedNodes().filter { it.peerId == peer }.map { it.url })
    }

    @Test
    fun lanPinBranches() {
        val socket = listen()
        val node = socket.url
        val peer = peerOf(node)
        val gone = "ws://127.0.0.2:${socket.localPort}"
        val a = launchMain()
        // The primary URL fails while url6 is the live node, so the wallet switches to the
        // verified url6.
        a.lanPin(gone, peer, node)
        a.waitLog(s(R.string.s_using_verified_address, node))
        assertEquals(node, a.wallet.rpcUrl())
        // Scanning an already pinned peer offers an update. This time the single address verifies.
        assertTrue(a.lanPin(node, peer).contains(s(R.string.s_update_the_lan_node_pin)))
        a.waitLog(s(R.string.s_pinned_and_verified_all_addresses, 1))
        // An unknown peer on the dead URL is still pinned and made the RPC URL. The log reports
        // the refused connection and a same-network hint.
        a.lanPin(gone, "12D3KooWxyz123")
        a.waitLog(s(R.string.s_pinned_but_verification_failed, gone) + "Connection refused")
        assertTrue(a.log().contains(s(R.string.s_check_that_the_phone_and).trim()))
        assertEquals(gone, a.wallet.rpcUrl())
    }

    @Test
    fun parseObserverQr() {
        // Spaces around the domain are trimmed and the fingerprint is lowercased.
        val p = QrPinScanner.parse(wss(" d.example ", hash = spki.uppercase()))!!
        assertEquals(QrPinScanner.ParsedPin("d.example", spki), p)
        // An empty role falls back to RPC.
        assertEquals(QrPinScanner.ObserverRole.RPC, QrPinScanner.parse(wss("d", "&role="))!!.role)
        // Role names match without regard to case; peers carries its port and api_key.
        assertEquals(QrPinScanner.ParsedPin("d", spki, QrPinScanner.ObserverRole.PEERS, 443, "k"),
            QrPinScanner.parse(wss("d", "&role=PEERS&port=443&api_key=k")))
        // Each of these is rejected: a scheme in capitals, a host other than connect, an empty
        // domain, a 63-character hash, a non-hex character, role block, peers without a port, port
        // 65536, and an api_key that decodes to a blank.
        for (bad in listOf(wss("d").replace("pinode-observer", "PINODE-OBSERVER"), wss("d").replace("connect", "pin"), wss(""),
            wss("d", hash = spki.drop(1)), wss("d", hash = "g" + spki.drop(1)), wss("d", "&role=block"),
            wss("d", "&role=peers&api_key=k"), wss("d", "&role=peers&port=65536&api_key=k"), wss("d", "&role=peers&port=1&api_key=%20")))
            // The rejected URI is the assertion message, so a failure names which case parsed.
            assertNull(bad, QrPinScanner.parse(bad))
    }

    @Test
    fun parseLanQr() {
        val lan = "pinode-lan://connect?url=ws://1.2.3.4:9944&peer_id=P"
        // url6 is kept when it is a ws or wss URL with a bracketed IPv6 host and a port.
        assertEquals(QrPinScanner.ParsedLanPin("ws://1.2.3.4:9944", "P", "wss://[fe80::1]:9944"),
            QrPinScanner.parseLan("$lan&url6=wss://[fe80::1]:9944"))
        // A bad url6 (wrong scheme, no port, unclosed bracket) becomes null while the rest of the
        // QR still parses.
        for (url6 in listOf("http://[fe80::1]:9944", "ws://[fe80::1]", "ws://[bad"))
            assertNull(url6, QrPinScanner.parseLan("$lan&url6=$url6")!!.url6)
        // These fail as a whole: an http url, an empty peer_id, and the mesh scheme.
        for (bad in listOf(lan.replace("ws://", "http://"), lan.replace("P", ""), lan.replace("lan", "mesh")))
            assertNull(bad, QrPinScanner.parseLan(bad))
    }

    @Test
    fun parseReferralConfirmQr() {
        val dev = "AB".repeat(32)
        val sig = "c".repeat(128)
        val ok = "pinode-ref://confirm?invitee=bob&device=$dev&code=X-1&sig=$sig&exp=5"
        // The device hex is lowercased and exp is read as a number, here 5.
        assertEquals(QrPinScanner.ParsedRefConfirm("bob", dev.lowercase(), "X-1", sig, 5), QrPinScanner.parseRefConfirm(ok))
        // Each of these is rejected: a space in invitee, a 65-character invitee, 62 hex
        // characters, a non-hex device, an underscore in the code, a 126-character sig, and exp 0.
        for (bad in listOf(ok.replace("bob", "bo b"), ok.replace("bob", "b".repeat(65)), ok.replace(dev, dev.drop(2)),
            ok.replace(dev, "zz" + dev.drop(2)), ok.replace("X-1", "X_1"), ok.replace(sig, sig.drop(2)), ok.replace("exp=5", "exp=0")))
            assertNull(bad, QrPinScanner.parseRefConfirm(bad))
    }

    @Test
    fun parseMeshQr() {
        val m = "pinode-mesh://connect?addr=200:1::2&hub=h:1"
        // role matches without regard to case. ref and inviter are kept with rpc, while the
        // invalid obs value is dropped to null rather than failing the parse.
        val rpc = QrPinScanner.parseMesh("$m&role=RPC&ref=R-1&inviter=alice&obs=bad!")!!
        assertEquals(ParsedMeshPin("200:1::2", "h:1", MeshRole.RPC, null, "R-1", "alice", null), rpc)
        // Without a ref, inviter is dropped.
        assertNull(QrPinScanner.parseMesh("$m&role=rpc&inviter=alice")!!.inviter)
        // The block role keeps its api_key, and the ref is not carried.
        assertEquals(ParsedMeshPin("200:1::2", "h:1", MeshRole.BLOCK, "k"), QrPinScanner.parseMesh("$m&role=block&api_key=k&ref=R"))
        // Each of these is rejected: no role, role peers, block without api_key, a 33-character
        // ref, an underscore in the ref, and a missing addr.
        for (bad in listOf(m, "$m&role=peers", "$m&role=block", "$m&role=rpc&ref=${"r".repeat(33)}", "$m&role=rpc&ref=a_b",
            "pinode-mesh://connect?hub=h:1&role=rpc"))
            assertNull(bad, QrPinScanner.parseMesh(bad))
    }
}
