/*
 * Runs three referral QR flows on MainActivity, sharing qrBitmap and showQrDialog to render text
 * as a QR in a dialog. showReferralQr fetches the live observer and shows a pinode-mesh connect
 * link that carries the referral code. showReferralJoinDialog takes a scanned link, waits for the
 * user to confirm, then signs a registration that expires REFERRAL_QR_TTL_SECS later and shows it
 * as a pinode-ref confirm QR. showReferralRelayDialog takes that scanned QR, rejects it if
 * expired, and relays it through referralRelayRegister. registerDeviceProfile runs before each
 * wallet referral call.
 */
package com.telviza.wallet.main

import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.telviza.wallet.FeatureToggles
import com.telviza.wallet.MainActivity
import com.telviza.wallet.MeshService
import com.telviza.wallet.QrPinScanner
import com.telviza.wallet.R
import com.telviza.wallet.Strs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Referral QR flows: advertising this wallet's own referral code as a QR, and accepting/confirming
// someone else's.

// Lifetime of a signed confirmation QR, in seconds.
private const val REFERRAL_QR_TTL_SECS = 15 * 60L

/** Renders [content] to a square QR bitmap, or null if the encoder rejects it. */
private fun qrBitmap(activity: MainActivity, content: String, dp: Int): android.graphics.Bitmap? {
    // Converts dp to pixels for a square image; for example, 280 dp at density 2.0 gives 560 px
    // per side.
    val sizePx = (dp * activity.resources.displayMetrics.density).toInt()
    return try {
        // The encoder can throw, for example when the content is too long for a QR. That
        // exception, or any failure creating the bitmap, is caught below and turned into null.
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(
            content, com.google.zxing.BarcodeFormat.QR_CODE, sizePx, sizePx
        )
        val bmp = android.graphics.Bitmap.createBitmap(sizePx, sizePx, android.graphics.Bitmap.Config.RGB_565)
        for (x in 0 until sizePx) {
            for (y in 0 until sizePx) {
                // Copies the matrix pixel by pixel: set cells become opaque black and unset cells
                // opaque white. RGB_565 has no alpha channel, so only these two opaque colours are
                // needed.
                bmp.setPixel(x, y, if (matrix[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
            }
        }
        bmp
    } catch (_: Exception) {
        null
    }
}

private fun MainActivity.showQrDialog(title: String, content: String, caption: String, dp: Int) {
    // A null bitmap ends the flow with a notice, and no dialog is built.
    val bmp = qrBitmap(this, content, dp)
    if (bmp == null) {
        notifyUser(title, Strs.s(R.string.s_could_not_create_the_qr))
        return
    }
    // Uses 16 dp, in pixels, both as the box padding and as the gap above the caption.
    val pad = (16 * resources.displayMetrics.density).toInt()
    val box = android.widget.LinearLayout(this).apply {
        orientation = android.widget.LinearLayout.VERTICAL
        setPadding(pad, pad, pad, pad)
    }
    box.addView(android.widget.ImageView(this).apply {
        setImageBitmap(bmp)
        layoutParams = android.widget.LinearLayout.LayoutParams(
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { gravity = android.view.Gravity.CENTER_HORIZONTAL }
    })
    box.addView(android.widget.TextView(this).apply {
        text = caption
        setPadding(0, pad, 0, 0)
    })
    // The positive button has a null listener, so it only dismisses the dialog.
    AlertDialog.Builder(this)
        .setTitle(title)
        .setView(box)
        .setPositiveButton(Strs.s(R.string.s_close), null)
        .show()
}

/**
 * Show *this* wallet's referral details as a QR, for someone to scan in person. The observer is
 * read live from the wallet.
 */
fun MainActivity.showReferralQr(code: String, inviter: String?) {
    // The coroutine is tied to the activity lifecycle, so it stops if the activity is destroyed.
    lifecycleScope.launch {
        val info = try {
            // Device registration and the observer lookup both block, so they run on the IO
            // dispatcher. An exception from either one is reported with its message.
            withContext(Dispatchers.IO) {
                registerDeviceProfile()
                wallet.referralInfo()
            }
        } catch (e: Exception) {
            notifyUser(Strs.s(R.string.s_referral_qr), Strs.f(R.string.s_could_not_get_observer_information, e.message))
            return@launch
        }
        // Both ok and a non-blank observer are required. If the reply carries a blank message, a
        // generic not-connected text is shown instead.
        if (!info.ok || info.observer.isNullOrBlank()) {
            notifyUser(Strs.s(R.string.s_referral_qr), info.message.ifBlank { Strs.s(R.string.s_not_connected_to_an_observer) })
            return@launch
        }
        // Mesh connect link carrying the referral code and the live observer.
        val content = buildString {
            append("pinode-mesh://connect")
            // The address is the current mesh peer, then the pinned observer peer, and otherwise
            // an empty value.
            append("?addr=").append(Uri.encode(meshSvc?.currentPeer ?: FeatureToggles.pinnedObserverPeer(this@showReferralQr) ?: ""))
            append("&hub=").append(Uri.encode(MeshService.DEFAULT_MESH_HUB))
            append("&role=rpc")
            append("&ref=").append(Uri.encode(code))
            // The inviter parameter is added only when it is non-blank.
            if (!inviter.isNullOrBlank()) append("&inviter=").append(Uri.encode(inviter))
            append("&obs=").append(Uri.encode(info.observer))
        }
        showQrDialog(
            Strs.s(R.string.s_your_referral_qr), content,
            Strs.f(R.string.s_code_nyour_friend_opens_the, code), 280
        )
    }
}

/**
 * Scanning someone *else's* referral QR asks the person to confirm the observer and inviter, then
 * signs the registration and shows it as a confirmation QR.
 *
 * Nothing signs here except that explicit confirmation.
 */
fun MainActivity.showReferralJoinDialog(pin: QrPinScanner.ParsedMeshPin) {
    // A scanned pin without a referral code returns silently, with no notice.
    val code = pin.refCode ?: return
    val obs = pin.refObserver
    if (obs == null) {
        notifyUser(Strs.s(R.string.s_notice), Strs.s(R.string.s_this_qr_is_missing_the))
        return
    }
    // An exception while reading the address is handled the same way as having no address.
    val address = runCatching { wallet.currentAddress() }.getOrNull()
    if (address.isNullOrBlank()) {
        notifyUser(Strs.s(R.string.s_notice), Strs.s(R.string.s_unlock_the_wallet_before_entering))
        return
    }
    val deviceId = faucetDeviceId()
    if (deviceId == null) {
        notifyUser(Strs.s(R.string.s_notice), Strs.s(R.string.s_could_not_get_the_device_3))
        return
    }
    // The inviter is shown as an unverified note; without one, the note is an empty string.
    val inviterNote = pin.inviter?.let { Strs.f(R.string.s_inviter_not_verified_n, it) } ?: ""
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_confirm_inviter))
        .setMessage(Strs.f(R.string.s_observer_wallet_receiving_the_registrati, obs, inviterNote, code))
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_sign_to_confirm)) { _, _ ->
            // Registration and signing wait on the core, so they run off the main thread.
            lifecycleScope.launch {
                try {
                    val confirm = withContext(Dispatchers.IO) {
                        registerDeviceProfile()
                        // The address is read again at confirm time, because the wallet can lock
                        // between showing the dialog and the tap. The exception this throws is
                        // caught below and shown as a signing error.
                        val invitee = wallet.currentAddress()
                            ?: throw IllegalStateException(Strs.s(R.string.s_wallet_not_unlocked))
                        // The expiry is in Unix seconds. For example, a current time of 1,000,000
                        // gives 1,000,900 with the 900-second TTL.
                        val exp = System.currentTimeMillis() / 1000 + REFERRAL_QR_TTL_SECS
                        // The signature covers the observer, device id, code and expiry. The same
                        // expiry goes into the QR, so the relay side can pass it back for
                        // checking.
                        val sig = wallet.referralSignRegistration(obs, deviceId, code, exp.toULong())
                        buildString {
                            append("pinode-ref://confirm")
                            append("?invitee=").append(Uri.encode(invitee))
                            append("&device=").append(deviceId)
                            append("&code=").append(Uri.encode(code))
                            append("&exp=").append(exp)
                            append("&sig=").append(sig)
                        }
                    }
                    showQrDialog(
                        Strs.s(R.string.s_your_confirmation_qr), confirm,
                        Strs.f(R.string.s_show_this_qr_to_the, REFERRAL_QR_TTL_SECS / 60), 320
                    )
                } catch (e: Exception) {
                    // Any failure in registration, address lookup or signing ends here, and no QR
                    // is shown.
                    notifyUser(Strs.s(R.string.s_notice), Strs.f(R.string.s_confirmation_signing_error, e.message))
                }
            }
        }
        .show()
}

/**
 * Scanning a *confirmation* QR records a friend this wallet invited with the observer.
 */
fun MainActivity.showReferralRelayDialog(refConfirm: QrPinScanner.ParsedRefConfirm) {
    val mine = runCatching { wallet.currentAddress() }.getOrNull()
    if (mine.isNullOrBlank()) {
        notifyUser(Strs.s(R.string.s_notice), Strs.s(R.string.s_unlock_the_wallet_first))
        return
    }
    // The check is done in seconds; a QR whose expiry equals the current second is still accepted.
    if (refConfirm.expiresAt < System.currentTimeMillis() / 1000) {
        notifyUser(Strs.s(R.string.s_notice), Strs.s(R.string.s_the_confirmation_qr_has_expired))
        return
    }
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_record_the_person_you_invited))
        .setMessage(Strs.f(R.string.s_invitee_wallet_n_ncode_n, refConfirm.invitee, refConfirm.code))
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_record)) { _, _ ->
            runDialog(Strs.s(R.string.s_record_invitee)) {
                // Relays the invitee's own signature, expiry and device id unchanged, along with
                // the code it scanned.
                registerDeviceProfile()
                val reply = wallet.referralRelayRegister(
                    refConfirm.invitee, refConfirm.deviceId, refConfirm.code, refConfirm.sigHex, refConfirm.expiresAt.toULong()
                )
                // The returned string is the result text. A successful reply with a blank message
                // falls back to a fixed note, and a rejection with a blank message falls back to a
                // generic rejection text.
                if (reply.ok) Strs.f(R.string.s_text_2, reply.message.ifBlank { "Invitee recorded." })
                else reply.message.ifBlank { Strs.s(R.string.s_the_observer_rejected_the_request) }
            }
        }
        .show()
}
