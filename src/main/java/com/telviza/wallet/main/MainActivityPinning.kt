package com.telviza.wallet.main

import android.Manifest
import android.content.pm.PackageManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.journeyapps.barcodescanner.ScanOptions
import com.telviza.wallet.MainActivity
import com.telviza.wallet.QrPinScanner
import com.telviza.wallet.R
import com.telviza.wallet.Strs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Opens the CAMERA permission prompt or, if already granted, the scanner. */
fun MainActivity.checkCameraPermissionAndScan() {
    // When CAMERA is not yet granted, this function only asks for it and does not call
    // launchQrScan itself. Whatever happens after the prompt is left to the result handling of
    // cameraPermissionLauncher.
    if (
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        == PackageManager.PERMISSION_GRANTED
    ) {
        launchQrScan()
    } else {
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }
}

/** Opens the QR scanner. */
fun MainActivity.launchQrScan() {
    // Limiting the formats to QR_CODE means no other barcode type is decoded. With the beep off
    // and orientation unlocked, the scanner screen stays silent and can rotate with the device.
    val options = ScanOptions().apply {
        setDesiredBarcodeFormats(ScanOptions.QR_CODE)
        setPrompt(Strs.s(R.string.s_scan_the_qr_code_shown))
        setBeepEnabled(false)
        setOrientationLocked(false)
    }
    // The decoded content comes back later through qrScanLauncher's callback, not as a return
    // value from this function.
    qrScanLauncher.launch(options)
}

/**
 * Pinned domains list: tapping a domain offers to unpin it.
 */
fun MainActivity.showPinnedWssDomainsDialog() {
    val domains = wallet.pinnedWssDomains()
    // With no pinned domains, a log line replaces the dialog, so the user never sees an empty
    // list.
    if (domains.isEmpty()) {
        log(Strs.s(R.string.s_no_wss_domain_pinned_yet))
        return
    }
    val labels = domains.map { entry ->
        val shortHash = entry.spkiHashes.firstOrNull()?.take(12) ?: "?"
        Strs.f(R.string.s_fingerprint_hashes, entry.domain, shortHash, entry.spkiHashes.size)
    }.toTypedArray()
    AlertDialog.Builder(this)
        .setTitle(Strs.f(R.string.s_pinned_wss_domains, domains.size))
        .setItems(labels) { _, index ->
            val entry = domains[index]
            AlertDialog.Builder(this)
                .setTitle(Strs.f(R.string.s_unpin, entry.domain))
                .setMessage(Strs.s(R.string.s_after_unpinning_connections_to_this))
                .setNegativeButton(Strs.s(R.string.s_cancel), null)
                .setPositiveButton(Strs.s(R.string.s_unpin_2)) { _, _ ->
                    run(Strs.s(R.string.s_unpin_domain)) {
                        // The last expression of the block, the formatted message, is the result
                        // handed back to run.
                        wallet.unpinWssDomain(entry.domain)
                        Strs.f(R.string.s_unpinned, entry.domain)
                    }
                }
                .show()
        }
        .setNegativeButton(Strs.s(R.string.s_close), null)
        .show()
}

/**
 * Asks the user to compare the peer ID out of band before pinning the node, then verifies
 * the pinned URL right away.
 */
fun MainActivity.showPeerIdConfirmDialog(url: String, peerId: String) {
    // The message is built in a fixed order: the comparison instruction, the URL and peer ID, an
    // optional earlier-URL notice, and then the final confirmation text.
    val sb = StringBuilder()
    sb.append(Strs.s(R.string.s_compare_the_peer_id_with)).append("URL: ").append(url).append("\nPeer ID: ").append(peerId).append("\n\n")
    // The lookup matches on peer ID only. The notice appears whenever this peer ID is already
    // pinned, including when existing.url is the same URL.
    val existing = wallet.pinnedNodes().firstOrNull { it.peerId == peerId }
    if (existing != null) {
        sb.append(Strs.f(R.string.s_this_peer_id_was_previously, existing.url))
    }
    sb.append(Strs.s(R.string.s_confirm_this_domain_matches_exactly))
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_pin_this_node))
        .setMessage(sb.toString())
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_checked_pin_it)) { _, _ ->
            run("ghim node") {
                // The pin is stored before verification, so it stays in place even when the check
                // below reports failure.
                wallet.pinNode(url, peerId, "")
                // Verify immediately so a wrong URL is reported now instead of failing silently later.
                val report = wallet.discover(listOf(url))
                // Success needs a report entry for exactly this URL that is also trusted. Entries
                // for other URLs in the report do not count.
                val ok = report.nodes.any { it.url == url && it.trusted }
                if (!ok) {
                    val reason = report.nodes.firstOrNull { it.url == url }?.reason
                    Strs.f(R.string.s_pinned_but_verification_did_not, url) +
                        (reason ?: Strs.s(R.string.s_reason_unknown)) +
                        Strs.s(R.string.s_try_scan_lan_for_nodes)
                } else {
                    Strs.f(R.string.s_pinned_and_verified_ready_to, url)
                }
            }
        }
        .show()
}

/**
 * Confirms a LAN pin from a QR code: the pin button stays disabled until the user types the
 * last 6 characters of the peer ID (compared case-insensitively).
 */
fun MainActivity.showLanPinConfirmDialog(pin: QrPinScanner.ParsedLanPin) {
    val alreadyPinned = wallet.pinnedNodes().any { it.peerId == pin.peerId }
    // A peer ID shorter than 6 characters yields the whole ID as the expected suffix.
    // LengthFilter(6) below caps typing at 6 characters, which matches the longest possible
    // suffix.
    val expectedSuffix = pin.peerId.takeLast(6)
    val sb = StringBuilder()
    sb.append(Strs.f(R.string.s_address_n, pin.url))
    if (pin.url6 != null) {
        sb.append(Strs.f(R.string.s_backup_ipv_address_n, pin.url6))
    }
    sb.append("Peer ID: ").append(pin.peerId).append("\n\n")
    if (alreadyPinned) {
        sb.append(Strs.s(R.string.s_this_peer_id_was_already))
    }
    sb.append(Strs.s(R.string.s_this_qr_does_not_prove))

    val input = EditText(this).apply {
        hint = Strs.s(R.string.s_last_characters_of_the_peer)
        filters = arrayOf(InputFilter.LengthFilter(6))
    }
    // This converts 16dp to pixels. At density 2.0 that gives 32 px, applied as left and right
    // padding so the field does not touch the dialog edges.
    val pad = (16 * resources.displayMetrics.density).toInt()
    val container = FrameLayout(this).apply {
        setPadding(pad, 0, pad, 0)
        addView(input)
    }

    val dialog = AlertDialog.Builder(this)
        .setTitle(if (alreadyPinned) Strs.s(R.string.s_update_the_lan_node_pin) else Strs.s(R.string.s_pin_this_lan_node))
        .setMessage(sb.toString())
        .setView(container)
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton("Ghim", null) // overridden below to gate on the check itself, not just dismissing
        .create()
    // Dialog buttons exist only once the dialog is shown, so they are looked up here. Giving the
    // positive button its own click listener replaces the automatic dismiss, so the dialog is
    // closed explicitly below.
    dialog.setOnShowListener {
        val positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positive.isEnabled = false
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The input is trimmed and compared case-insensitively. For example, expected
                // "A1b2C3" accepts " a1B2c3". A null Editable compares as not equal, which keeps
                // the button disabled.
                positive.isEnabled = s?.toString()?.trim().equals(expectedSuffix, ignoreCase = true)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        positive.setOnClickListener {
            dialog.dismiss()
            doPinLanNode(pin)
        }
    }
    dialog.show()
}

/**
 * Pins both the IPv4 and (if present) IPv6 LAN addresses, then verifies each of them and uses
 * the first verified one, preferring the IPv4 address.
 */
fun MainActivity.doPinLanNode(pin: QrPinScanner.ParsedLanPin) {
    // Both addresses are pinned under the same peer ID before any verification, so they stay
    // pinned whatever the check below reports.
    run("ghim node LAN qua QR") {
        wallet.pinNode(pin.url, pin.peerId, "Ghim qua QR")
        if (pin.url6 != null) {
            wallet.pinNode(pin.url6, pin.peerId, "Ghim qua QR (IPv6)")
        }

        // listOfNotNull drops a missing IPv6 address, so there are one or two candidates.
        val candidates = listOfNotNull(pin.url, pin.url6)
        val report = wallet.discover(candidates)
        val verifiedUrls = report.nodes.filter { it.url in candidates && it.trusted }.map { it.url }

        // The IPv4 address is preferred when verified. Otherwise the IPv6 address is used if it
        // verified, and otherwise the IPv4 address is used anyway. Example: only url6 verified →
        // url6 becomes the RPC URL.
        val preferredUrl = when {
            pin.url in verifiedUrls -> pin.url
            pin.url6 != null && pin.url6 in verifiedUrls -> pin.url6
            else -> pin.url
        }
        wallet.setRpcUrl(preferredUrl)
        // The text field is written on the main thread, while setRpcUrl above runs in whatever
        // context run provides.
        withContext(Dispatchers.Main) { views.rpc.setText(preferredUrl) }

        // There are three outcomes: all verified, none verified, or partial. With two candidates
        // where only IPv4 verifies, the partial message lists IPv4 as verified, names IPv6 as
        // failed, and reports that IPv4 is in use.
        if (verifiedUrls.size == candidates.size) {
            Strs.f(R.string.s_pinned_and_verified_all_addresses, candidates.size)
        } else if (verifiedUrls.isEmpty()) {
            // When nothing verified, only the IPv4 entry's reason is reported.
            val reason = report.nodes.firstOrNull { it.url == pin.url }?.reason
            Strs.f(R.string.s_pinned_but_verification_failed, pin.url) +
                (reason ?: Strs.s(R.string.s_could_not_connect_to_this)) +
                Strs.s(R.string.s_check_that_the_phone_and)
        } else {
            Strs.f(R.string.s_pinned_verified_but_could_not, verifiedUrls.joinToString()) +
                candidates.filter { it !in verifiedUrls }.joinToString() +
                ". " + Strs.f(R.string.s_using_verified_address, preferredUrl)
        }
    }
}

fun MainActivity.showWssPinConfirmDialog(pin: QrPinScanner.ParsedPin) {
    // Observer QR codes go through their own /peers confirmation instead of being pinned here.
    if (pin.role == QrPinScanner.ObserverRole.PEERS) {
        showObserverPeersConfirmDialog(pin)
        return
    }

    val alreadyPinned = wallet.pinnedWssDomains().firstOrNull { it.domain == pin.domain }
    // It counts as an update only if the domain already has at least one hash and the scanned hash
    // is not among them. Re-scanning a known hash, or a domain with an empty hash list, shows the
    // plain pin title.
    val isUpdate = alreadyPinned != null && alreadyPinned.spkiHashes.isNotEmpty() &&
        pin.spkiHash !in alreadyPinned.spkiHashes

    val sb = StringBuilder()
    sb.append(Strs.f(R.string.s_domain_wss_nfingerprint_sha_n, pin.domain, pin.spkiHash))
    if (isUpdate) {
        sb.append(Strs.s(R.string.s_this_domain_was_previously_pinned))
    }
    sb.append(Strs.s(R.string.s_confirm_this_domain_matches_exactly_2))
    AlertDialog.Builder(this)
        .setTitle(if (isUpdate) Strs.s(R.string.s_update_fingerprint) else Strs.s(R.string.s_pin_this_domain))
        .setMessage(sb.toString())
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_checked_pin_it)) { _, _ ->
            run("ghim domain WSS") {
                wallet.pinWssDomain(pin.domain, pin.spkiHash, "")
                Strs.f(R.string.s_pinned_wss, pin.domain)
            }
            // The URL is built from the domain alone with no port or path, and the code does not
            // wait for the run block before switching to it.
            val url = "wss://${pin.domain}"
            views.rpc.setText(url)
            // Switch the RPC to the newly pinned domain off the main thread; failures are ignored.
            lifecycleScope.launch(Dispatchers.IO) {
                runCatching { wallet.setRpcUrl(url) }
            }
        }
        .show()
}

/**
 * Shows the observer's host and fingerprint; once the user confirms, fetches its peer list
 * over HTTPS and verifies the returned candidates. Does nothing if the QR has no port or API key.
 */
fun MainActivity.showObserverPeersConfirmDialog(pin: QrPinScanner.ParsedPin) {
    // A missing port or API key returns silently, with no dialog and no message.
    val port = pin.port ?: return
    val apiKey = pin.apiKey ?: return
    val msg = "Host: ${pin.domain}:${port}\n" +
        Strs.f(R.string.s_fingerprint_sha_n_nthis_will, pin.spkiHash)
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_look_for_more_nodes_through))
        .setMessage(msg)
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_checked_call_peers)) { _, _ ->
            run(Strs.s(R.string.s_call_peers_over_https)) {
                // The returned candidates are only passed to discover, which checks them. Nothing
                // from this list is pinned here.
                val candidates = wallet.fetchObserverPeers(pin.domain, port.toUShort(), pin.spkiHash, apiKey)
                if (candidates.isEmpty()) {
                    Strs.s(R.string.s_the_observer_returned_an_empty)
                } else {
                    val report = wallet.discover(candidates)
                    // ok counts every trusted node in the report, without filtering by candidate
                    // URL. For example, 5 candidates with 2 trusted give the candidates message
                    // for 5, followed by "2 node: u1, u2".
                    val ok = report.nodes.filter { it.trusted }
                    if (ok.isEmpty()) {
                        Strs.f(R.string.s_received_candidate_addresses_from_peers, candidates.size)
                    } else {
                        Strs.f(R.string.s_received_candidates_verified, candidates.size) +
                            ok.size + " node: " + ok.joinToString(", ") { it.url }
                    }
                }
            }
        }
        .show()
}
