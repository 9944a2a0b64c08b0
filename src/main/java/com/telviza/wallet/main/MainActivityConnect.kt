/*
 * Extension functions on MainActivity that choose and switch the wallet's RPC node.
 * autoReconnectIfPossible tries a fallback chain: first the last URL, then the pinned nodes, then
 * the mesh bridge. autoScanLan and scanLan collect candidate addresses by mDNS and a subnet scan,
 * have wallet.discover check them, and store the resulting nodes in the shared `found` list and
 * the node spinner. useSelectedNode and pinSelectedNode treat the spinner position as an index
 * into `found`, so they rely on a scan having filled both in the same order. Blocking wallet and
 * scanner calls run on Dispatchers.IO inside lifecycleScope.
 */
package com.telviza.wallet.main

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.lifecycleScope
import com.telviza.wallet.FeatureToggles
import com.telviza.wallet.MainActivity
import com.telviza.wallet.R
import com.telviza.wallet.Strs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Connection / discovery methods for [MainActivity].
 */

internal fun MainActivity.autoReconnectIfPossible() {
    // Without a bound service nothing runs and the busy state is never set; the pinned list and
    // last URL are read once, before the coroutine starts.
    if (!serviceBound) return
    val pinned = wallet.pinnedNodes()
    val lastUrl = wallet.rpcUrl()
    lifecycleScope.launch {
        setBusy(true)
        val startedAt = System.currentTimeMillis()

        if (lastUrl.isNotEmpty()) {
            log(Strs.f(R.string.s_trying_to_reconnect_to, lastUrl))
            val ok = try {
                withContext(Dispatchers.IO) {
                    // The last URL counts as reachable only if discover, given no extra addresses,
                    // reports a node with exactly that URL as trusted; any exception counts as
                    // unreachable.
                    wallet.discover(emptyList()).nodes.any { it.url == lastUrl && it.trusted }
                }
            } catch (e: Exception) { false }
            val ms = System.currentTimeMillis() - startedAt
            log("[auto-connect, ${ms}ms] " + if (ok) Strs.s(R.string.s_success_2)
                else Strs.f(R.string.s_cannot_reach_network_changed_trying, lastUrl))
            // Each successful step must clear the busy state itself, because the final
            // setBusy(false) is only reached after the mesh attempt.
            if (ok) { setBusy(false); return@launch }
        }

        if (pinned.isNotEmpty()) {
            log(Strs.f(R.string.s_pinned_nodes_trying_them_one, pinned.size))
            var connected = false
            for (node in pinned) {
                log(Strs.f(R.string.s_trying, node.url))
                val ok = try {
                    withContext(Dispatchers.IO) {
                        // Every pinned node gets its own discover call. With three pinned nodes
                        // where only the second is trusted, two calls run, the second URL is
                        // saved, and the loop stops.
                        val report = wallet.discover(emptyList())
                        val isTrusted = report.nodes.any { it.url == node.url && it.trusted }
                        if (isTrusted) wallet.setRpcUrl(node.url)
                        isTrusted
                    }
                } catch (e: Exception) { false }
                if (ok) { connected = true; log(Strs.f(R.string.s_connected_via, node.url)); break }
            }
            if (connected) { setBusy(false); return@launch }
            log(Strs.s(R.string.s_no_pinned_node_is_reachable))
        }

        // Last resort: the local mesh bridge.
        log(Strs.s(R.string.s_trying_the_mesh_bridge_auto))
        // Unlike the earlier steps, the mesh URL is passed to discover explicitly as a candidate
        // address.
        val meshUrl = MainActivity.MESH_RPC_URL
        val report = try {
            withContext(Dispatchers.IO) {
                wallet.discover(listOf(meshUrl))
            }
        } catch (e: Exception) { null }
        // A failed discover (null report) and a missing or untrusted mesh entry both give false.
        val ok = report?.nodes?.any { it.url == meshUrl && it.trusted } == true
        // Only this path also writes the chosen URL into the rpc text field.
        if (ok) { wallet.setRpcUrl(meshUrl); views.rpc.setText(meshUrl); log(Strs.s(R.string.s_connected_via_mesh)) }
        else {
            val reason = report?.nodes?.firstOrNull { it.url == meshUrl }?.reason
            // The reason comes from the mesh entry in the report; the fixed fallback text is used
            // when the report is null or has no entry for it.
            log(Strs.f(R.string.s_mesh_is_not_ready_yet, reason ?: "handshaking via the hub"))
        }
        setBusy(false)
    }
}

/** Loads this device's own IPv6 addresses into the native wallet. */
internal fun MainActivity.refreshLocalIpv6() {
    // A failure of either the scan or the hand-off to the wallet is caught and logged; an empty
    // result is passed on silently.
    runCatching {
        val ips = scanner.ownIpv6Addresses()
        wallet.setLocalIpv6Addresses(ips)
        if (ips.isNotEmpty()) log(Strs.f(R.string.s_loaded_ipv_addresses_of_this, ips.size))
    }.onFailure { log(Strs.f(R.string.s_could_not_load_this_device, it.message)) }
}

/**
 * Scans the local network in a background coroutine when LAN discovery is enabled and the phone
 * is on Wi-Fi. If exactly one trusted node is found, it is set as the RPC URL, keeping the cache.
 */
internal fun MainActivity.autoScanLan() {
    if (!FeatureToggles.isLanEnabled(this)) return
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val active = cm.activeNetwork ?: return
    val caps = cm.getNetworkCapabilities(active) ?: return
    // The function returns without logging when there is no active network, no capabilities, or no
    // Wi-Fi transport.
    if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return

    lifecycleScope.launch {
        val addrs = withContext(Dispatchers.IO) {
            val results = mutableListOf<String>()
            runCatching { results.addAll(scanner.scanMdns()) }
            // mDNS errors are swallowed; without an own prefix, only the deduplicated mDNS results
            // are checked.
            val prefix = scanner.ownPrefix() ?: return@withContext results.distinct()
            runCatching { results.addAll(scanner.scanSubnet(prefix)) }
            results.distinct()
        }
        // With no candidates, discover is never called and `found` keeps its previous contents.
        if (addrs.isEmpty()) return@launch
        // A failed discovery ends this background scan as silently as a missing Wi-Fi network.
        val report = try {
            withContext(Dispatchers.IO) { wallet.discover(addrs) }
        } catch (e: Exception) { return@launch }
        found = report.nodes
        if (found.isEmpty()) return@launch
        views.spinnerNodes.adapter = LightSpinnerAdapter(
            this@autoScanLan,
            found.map { "${it.url} (${it.latencyMs}ms, ${it.genesis.take(8)}…)" }
        )
        val trusted = found.filter { it.trusted }
        // Exactly one trusted node is switched to automatically. Several trusted nodes are only
        // counted, leaving the choice to the user, and with none the number of seen nodes is
        // logged.
        if (trusted.size == 1) {
            val chosen = trusted[0]
            runCatching { wallet.setRpcUrlKeepingCache(chosen.url) }
            log(Strs.f(R.string.s_lan_auto_scan_found_pinned, chosen.url))
        } else if (trusted.size > 1) {
            log(Strs.f(R.string.s_lan_auto_scan_found_pinned_2, trusted.size))
        } else if (found.isNotEmpty()) {
            log(Strs.f(R.string.s_lan_auto_scan_saw_nodes, found.size))
        }
    }
}

/**
 * Scans the local network for nodes via mDNS and the phone's own address range,
 * then checks the candidates with the wallet and lists them in the node spinner.
 */
internal fun MainActivity.scanLan() {
    // Local IPv6 addresses are pushed to the wallet before the scan, so discover runs with current
    // addresses.
    refreshLocalIpv6()
    setBusy(true)
    lifecycleScope.launch {
        val addresses = withContext(Dispatchers.IO) {
            val results = mutableListOf<String>()
            runCatching { results.addAll(scanner.scanMdns()) }
                .onFailure { log(Strs.f(R.string.s_mdns_error, it.message)) }
            val prefix = scanner.ownPrefix()
            if (prefix == null) {
                log(Strs.s(R.string.s_could_not_determine_the_phone))
                return@withContext results.distinct()
            }
            runCatching { results.addAll(scanner.scanSubnet(prefix)) }
                .onFailure { log(Strs.f(R.string.s_scan_of_range_x_failed, prefix, it.message)) }
            results.distinct()
        }
        // Unlike autoScanLan, discover is called even when no addresses were found.
        val report = try {
            withContext(Dispatchers.IO) { wallet.discover(addresses) }
        } catch (e: Exception) {
            log(Strs.f(R.string.s_error_2, Strs.s(R.string.lan_scan), e.message)); null
        }
        // The busy state is cleared before the null check, so a failed discover does not leave the
        // UI busy.
        setBusy(false)
        report ?: return@launch
        found = report.nodes
        views.spinnerNodes.adapter = LightSpinnerAdapter(
            this@scanLan,
            found.map { "${it.url} (${it.latencyMs}ms, ${it.genesis.take(8)}…)" }
        )
        log(Strs.f(R.string.s_probed_real_lan_addresses_found, addresses.size, found.size, report.summary))
        // Untrusted nodes are logged one per line, each with the wallet's reason or a generic
        // text.
        val rejected = found.filter { !it.trusted }
        if (rejected.isNotEmpty()) {
            log(Strs.f(R.string.s_details_of_rejected_nodes, rejected.size))
            for (node in rejected) {
                log("  • ${node.url} — ${node.reason ?: Strs.s(R.string.s_no_specific_reason)}")
            }
        }
    }
}

internal fun MainActivity.useSelectedNode() {
    val pos = views.spinnerNodes.selectedItemPosition
    // The position is checked against `found`, so an empty selection or a spinner longer than the
    // list is rejected.
    if (pos < 0 || pos >= found.size) { log(Strs.s(R.string.s_no_node_selected)); return }
    val node = found[pos]
    // A trusted node is set while keeping the scan cache; an untrusted one goes through plain
    // setRpcUrl.
    if (node.trusted) {
        run(Strs.s(R.string.s_use_node)) { wallet.setRpcUrlKeepingCache(node.url); Strs.f(R.string.s_selected_verified_keeping_the_scan, node.url) }
    } else {
        run(Strs.s(R.string.s_use_node)) { wallet.setRpcUrl(node.url); Strs.f(R.string.s_selected, node.url) }
    }
}

/** Asks the user to confirm the selected node's peer ID before pinning it. */
internal fun MainActivity.pinSelectedNode() {
    val pos = views.spinnerNodes.selectedItemPosition
    if (pos < 0 || pos >= found.size) { log(Strs.s(R.string.s_no_node_selected)); return }
    val node = found[pos]
    val nodePeerId = node.peerId
    // A node without a peer ID cannot be pinned; otherwise the dialog receives its URL and peer ID
    // for confirmation.
    if (nodePeerId == null) { log(Strs.s(R.string.s_this_node_has_no_peer)); return }
    showPeerIdConfirmDialog(node.url, nodePeerId)
}
