/*
 * The gift flow runs as a chain of dialogs. The menu leads either to a wallet picker, then a
 * confirmation, then claimFaucet, or straight to checkFaucetStatus. Both server calls run inside
 * runDialog and share describeFaucetReply to turn the reply fields into one message. If the device
 * id cannot be computed, the user gets a notice and no request is sent.
 */
package com.telviza.wallet.main

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.appcompat.app.AlertDialog
import com.telviza.wallet.MainActivity
import com.telviza.wallet.R
import com.telviza.wallet.Strs
import java.security.MessageDigest
import java.util.Locale

/**
 * Welcome-gift (faucet) flow: claim the gift into a chosen wallet, or check
 * this device's gift status.
 *
 * The device id is recomputed on demand (SHA-256 over a fixed prefix, this
 * device's ANDROID_ID and the package name), so it is never stored.
 */

/** Stable per-device fingerprint, hex-encoded; null if ANDROID_ID is unavailable. */
fun MainActivity.faucetDeviceId(): String? {
    val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    // A null or blank ANDROID_ID returns null, and every caller here treats that as having no
    // device id.
    if (androidId.isNullOrBlank()) return null
    val input = "pinode-faucet-v1:$androidId:$packageName"
    // SHA-256 gives 32 bytes, each written as two lowercase hex digits, so the result is always 64
    // characters.
    return MessageDigest.getInstance("SHA-256")
        .digest(input.toByteArray(Charsets.UTF_8))
        .joinToString(separator = "") { b -> "%02x".format(b) }
}

/** Best-effort two-letter ISO country code, empty if unknown. */
fun MainActivity.deviceCountry(): String {
    val tm = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    // Candidates are tried in order: SIM, then network, then locale. Null ones are dropped, and
    // the first trimmed value of exactly two characters wins. For example, a blank SIM value and a
    // network value of "de" give "DE".
    val iso = listOfNotNull(tm?.simCountryIso, tm?.networkCountryIso, Locale.getDefault().country)
        .map { it.trim() }
        .firstOrNull { it.length == 2 }
    return iso?.uppercase(Locale.ROOT) ?: ""
}

/** Best-effort device profile registration; failures are ignored. */
fun MainActivity.registerDeviceProfile() {
    // Without a device id, nothing is sent. Any exception from setDeviceProfile is swallowed by
    // runCatching.
    val deviceId = faucetDeviceId() ?: return
    runCatching { wallet.setDeviceProfile(deviceId, deviceCountry()) }
}

fun MainActivity.showFaucetClaimDialog() {
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_welcome_gift))
        .setItems(
            arrayOf(
                Strs.s(R.string.s_claim_the_gift_into_a),
                Strs.s(R.string.s_check_this_device_s_gift),
            )
        ) { _, which ->
            if (which == 0) pickWalletForFaucet() else checkFaucetStatus()
        }
        .setNegativeButton(Strs.s(R.string.s_close), null)
        .show()
}

private fun MainActivity.pickWalletForFaucet() {
    if (wallets.isEmpty()) {
        notifyUser(Strs.s(R.string.s_notice), Strs.s(R.string.s_no_wallet_yet_create_or))
        return
    }
    // Each label shows the wallet name and the first 10 address characters. The labels keep the
    // order of wallets, so idx indexes wallets directly.
    val labels = wallets.map { "${it.label} — ${it.address.take(10)}…" }.toTypedArray()
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_choose_the_wallet_to_receive))
        .setItems(labels) { _, idx -> confirmFaucetClaim(wallets[idx].address, wallets[idx].label) }
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .show()
}

private fun MainActivity.confirmFaucetClaim(address: String, label: String) {
    AlertDialog.Builder(this)
        .setTitle(Strs.f(R.string.s_claim_the_gift_into_wallet, label))
        .setMessage(Strs.f(R.string.s_receiving_address_n_n_neach, address))
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_confirm_claim_gift)) { _, _ ->
            claimFaucet(address)
        }
        .show()
}

private fun MainActivity.claimFaucet(address: String) {
    val deviceId = faucetDeviceId() ?: run {
        notifyUser(Strs.s(R.string.s_notice), Strs.s(R.string.s_could_not_get_the_device))
        return
    }
    // A null version name or a lookup failure becomes an empty string, which is sent with the
    // claim.
    val appVersion = runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull().orEmpty()
    // The block returns describeFaucetReply's text as its result.
    runDialog(Strs.s(R.string.s_claim_gift)) {
        val reply = wallet.faucetClaim(deviceId, address, appVersion)
        describeFaucetReply(reply.ok, reply.status, reply.txRef, reply.message)
    }
}

private fun MainActivity.checkFaucetStatus() {
    val deviceId = faucetDeviceId() ?: run {
        notifyUser(Strs.s(R.string.s_notice), Strs.s(R.string.s_could_not_get_the_device_2))
        return
    }
    runDialog(Strs.s(R.string.s_gift_status)) {
        val reply = wallet.faucetStatus(deviceId)
        describeFaucetReply(reply.ok, reply.status, reply.txRef, reply.message)
    }
}

/**
 * Branch order matters: a not-ok reply is reported first, whatever its status. Known statuses map
 * to fixed strings. An unknown status shows the server message, or the raw status if that message
 * is blank; for example, status "queued" with a blank message shows "queued".
 */
private fun describeFaucetReply(ok: Boolean, status: String, txRef: String, message: String): String = when {
    !ok -> message.takeIf { it.isNotBlank() } ?: Strs.s(R.string.s_the_observer_rejected_the_request)
    status == "paid" -> Strs.f(R.string.s_gift_sent_transaction, txRef.takeIf { it.isNotBlank() } ?: "(completed)")
    status == "pending" -> Strs.s(R.string.s_recorded_the_gift_will_be)
    status == "review" -> Strs.s(R.string.s_the_request_is_being_manually)
    status == "failed" -> Strs.s(R.string.s_the_previous_attempt_did_not)
    else -> message.takeIf { it.isNotBlank() } ?: status
}
