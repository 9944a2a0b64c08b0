package com.telviza.wallet.main

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.telviza.wallet.MainActivity
import com.telviza.wallet.R
import com.telviza.wallet.SendCoordinator
import com.telviza.wallet.Strs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Send + Receive for MainActivity.
 *
 *   - observeSendState()        — observes SendCoordinator.state; drives the button +
 *                                  the Success/Failed dialogs.
 *   - showSendDialog()          — address+amount form, with QR scan prefill.
 *   - lookupRecipientThenConfirm() — best-effort balance lookup via explorer.
 *   - confirmAndSend()          — final confirm dialog → SendCoordinator.startSend.
 *   - showReceiveDialog()       —  picks a wallet (or shows the only one) and displays its QR.
 *   - showReceiveQr()           — renders the QR via ZXing + shows the address monospace.
 *   - shareQrBitmap()           — writes the QR PNG to cache + fires a chooser intent.
 *
 * The send pipeline itself lives in SendCoordinator. This file only wires the
 * dialogs + listens to the state flow.
 */

// observeSendState — collect SendCoordinator.state on the Activity scope; drive
// the Send button enabled/label and show the appropriate result dialog.
// Lives in the Activity lifecycle.
internal fun MainActivity.observeSendState() {
    // The collector is tied to the Activity's lifecycleScope, so the button and dialogs are driven
    // only while this Activity exists. Every state sets both enabled and text, so the button never
    // keeps a label from a previous state.
    lifecycleScope.launch {
        SendCoordinator.state.collect { state ->
            when (state) {
                is SendCoordinator.SendState.Idle -> {
                    views.btnSend.isEnabled = true
                    views.btnSend.text = Strs.s(R.string.s_send_pi)
                }
                is SendCoordinator.SendState.InProgress -> {
                    views.btnSend.isEnabled = false
                    views.btnSend.text = Strs.s(R.string.s_sending_this_can_take_up)
                }
                is SendCoordinator.SendState.Success -> {
                    views.btnSend.isEnabled = true
                    views.btnSend.text = Strs.s(R.string.s_send_pi)
                    log("[send PI] Success — sent ${state.amount} π to ${state.to}")
                    // Because the dialog is not cancelable, its OK button is the only way to
                    // dismiss it, and that button is the only path here that calls acknowledge().
                    AlertDialog.Builder(this@observeSendState)
                        .setTitle(Strs.s(R.string.s_sent))
                        .setMessage(Strs.f(R.string.s_sent_pi_to_n_n, state.amount, state.to))
                        .setPositiveButton("OK") { _, _ -> SendCoordinator.acknowledge() }
                        .setCancelable(false)
                        .show()
                }
                is SendCoordinator.SendState.Failed -> {
                    views.btnSend.isEnabled = true
                    views.btnSend.text = Strs.s(R.string.s_send_pi)
                    log("[send PI] ERROR: ${state.message}")
                    AlertDialog.Builder(this@observeSendState)
                        .setTitle(Strs.s(R.string.s_send_failed))
                        .setMessage(state.message)
                        .setPositiveButton(Strs.s(R.string.s_got_it)) { _, _ -> SendCoordinator.acknowledge() }
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }
}

// showSendDialog — the address+amount form with QR scan prefill, then a
// best-effort recipient account lookup, then the confirm dialog, then
// SendCoordinator.startSend. Refuses if a send is already in progress.
internal fun MainActivity.showSendDialog() {
    // Only one send at a time.
    if (SendCoordinator.state.value is SendCoordinator.SendState.InProgress) {
        // This reads the current state value. The Send button is also disabled during InProgress,
        // so this guards the other entry points.
        log(Strs.s(R.string.s_another_send_is_already_running))
        return
    }
    val pad = (16 * resources.displayMetrics.density).toInt()
    val col = android.widget.LinearLayout(this).apply {
        orientation = android.widget.LinearLayout.VERTICAL
        setPadding(pad, pad, pad, 0)
    }
    val toInput = EditText(this).apply { hint = Strs.s(R.string.s_recipient_address) }
    // Address row — EditText + QR scan button on the right
    val toRow = android.widget.LinearLayout(this).apply {
        orientation = android.widget.LinearLayout.HORIZONTAL
        layoutParams = android.widget.LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    // A zero width with weight 1 gives the field all the row width the camera button doesn't use.
    toInput.layoutParams = android.widget.LinearLayout.LayoutParams(
        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
    )
    val scanBtn = android.widget.ImageButton(this).apply {
        setImageResource(android.R.drawable.ic_menu_camera)
        setOnClickListener {
            // The field is stored as the scan target before the permission check and scan start.
            pendingAddressScanTarget = toInput
            this@showSendDialog.checkCameraPermissionAndScan()
        }
    }
    toRow.addView(toInput)
    toRow.addView(scanBtn)
    val amountInput = EditText(this).apply {
        hint = Strs.s(R.string.s_amount_of_pi_e_g)
        inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
    col.addView(toRow)
    col.addView(amountInput)

    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_send_pi_2))
        .setView(col)
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_continue_2)) { _, _ ->
            val to = toInput.text.toString().trim()
            val amount = amountInput.text.toString().trim()
            // Only emptiness is checked here. The amount text is passed on as a string, and the
            // decimal input type limits what can be typed. Returning early still dismisses the
            // dialog, because AlertDialog buttons close it on click.
            if (to.isEmpty() || amount.isEmpty()) {
                log(Strs.s(R.string.s_address_and_amount_are_not))
                return@setPositiveButton
            }
            // Best-effort recipient lookup; the confirm step follows even if it fails.
            lookupRecipientThenConfirm(to, amount)
        }
        .show()
}

internal fun MainActivity.lookupRecipientThenConfirm(to: String, amount: String) {
    setBusy(true)
    lifecycleScope.launch {
        // Any exception from the lookup becomes null. That only changes the note shown to the
        // user; the confirm dialog still follows.
        val detail = try {
            withContext(Dispatchers.IO) { wallet.explorerAccountDetail(to) }
        } catch (e: Exception) { null }
        // This runs back on the main thread after the IO call finishes or fails, so busy is
        // cleared before the confirm dialog opens.
        setBusy(false)
        val recipientNote = when {
            detail == null -> Strs.s(R.string.s_this_account_could_not_be)
            // This compares the exact strings "0", so a zero written any other way (for example
            // "0.0") falls through to the looked-up branch. All three fields must be zero for the
            // account to count as never used.
            detail.free == "0" && detail.reserved == "0" && detail.nonce == 0uL -> Strs.s(R.string.s_this_account_has_never_had)
            else -> Strs.f(R.string.s_looked_up_the_account_has,
                detail.free, detail.reserved, detail.nonce)
        }
        confirmAndSend(to, amount, recipientNote)
    }
}

internal fun MainActivity.confirmAndSend(to: String, amount: String, recipientNote: String) {
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_confirm_send))
        .setMessage(Strs.f(R.string.s_send_pi_to_the_address, amount, to) + recipientNote)
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_confirm_send_now)) { _, _ ->
            SendCoordinator.startSend(wallet, to, amount)
        }
        .show()
}

internal fun MainActivity.showReceiveDialog() {
    if (wallets.isEmpty()) {
        log(Strs.s(R.string.s_no_wallet_yet_create_or_2))
        return
    }
    // With a single wallet show its QR directly; otherwise ask which one.
    if (wallets.size == 1) {
        showReceiveQr(wallets[0].address, wallets[0].label)
        return
    }
    // Only the first 10 characters of the address are shown. The labels are mapped from wallets in
    // order, so `which` indexes the same list.
    val labels = wallets.map { "${it.label} — ${it.address.take(10)}…" }.toTypedArray()
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_choose_the_wallet_to_receive_2))
        .setItems(labels) { _, which ->
            val chosen = wallets[which]
            showReceiveQr(chosen.address, chosen.label)
        }
        .show()
}

internal fun MainActivity.showReceiveQr(address: String, label: String) {
    // This is 240dp in pixels. For example, at density 2.0 it is 480 px, which means 480×480 =
    // 230,400 setPixel calls.
    val sizePx = (240 * resources.displayMetrics.density).toInt()
    // Null when ZXing fails; the dialog then shows only the address text
    val qrBitmap: Bitmap? = try {
        val writer = QRCodeWriter()
        val matrix: BitMatrix = writer.encode(address, BarcodeFormat.QR_CODE, sizePx, sizePx)
        // RGB_565 has no alpha channel, which is enough for the opaque black and white modules.
        val bmp = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.RGB_565)
        for (x in 0 until sizePx) {
            for (y in 0 until sizePx) {
                // Set bits are drawn black and clear bits white; matrix[x, y] is indexed the same
                // way as the bitmap.
                bmp.setPixel(x, y, if (matrix[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
            }
        }
        bmp
    } catch (e: Exception) {
        null
    }
    val pad = (16 * resources.displayMetrics.density).toInt()
    val container = android.widget.LinearLayout(this).apply {
        orientation = android.widget.LinearLayout.VERTICAL
        setPadding(pad, pad, pad, pad)
    }
    if (qrBitmap != null) {
        val qrView = android.widget.ImageView(this).apply {
            setImageBitmap(qrBitmap)
            layoutParams = android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = android.view.Gravity.CENTER_HORIZONTAL }
        }
        container.addView(qrView)
    }
    // Show the address as selectable text so the user can long-press → copy
    val addrText = android.widget.TextView(this).apply {
        text = address
        textSize = 14f
        typeface = android.graphics.Typeface.MONOSPACE
        setTextIsSelectable(true)
        setPadding(0, pad, 0, 0)
    }
    container.addView(addrText)
    AlertDialog.Builder(this)
        .setTitle(Strs.f(R.string.s_receive_pi, label))
        .setView(container)
        .setMessage(Strs.s(R.string.s_long_press_the_address_to))
        .setPositiveButton(Strs.s(R.string.s_close), null)
        .setNeutralButton(Strs.s(R.string.s_share_2)) { _, _ ->
            if (qrBitmap != null) {
                shareQrBitmap(qrBitmap, address)
            } else {
                log(Strs.s(R.string.s_no_qr_image_to_share))
            }
        }
        .show()
}

/**
 * Writes the QR bitmap to cache, then fires a share chooser with the image
 * (via the app's FileProvider) and the address as text.
 */
internal fun MainActivity.shareQrBitmap(bitmap: Bitmap, address: String) {
    try {
        // Write to app cache directory
        val sharedDir = java.io.File(this.cacheDir, "shared")
        sharedDir.mkdirs()
        // The file name is fixed, so each share overwrites the previous image.
        val qrFile = java.io.File(sharedDir, "pi_wallet_qr.png")
        java.io.FileOutputStream(qrFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }

        // Get a FileProvider URI
        val uri = androidx.core.content.FileProvider.getUriForFile(
            this, "com.telviza.wallet.fileprovider", qrFile
        )

        // Build the share intent.
        val shareIntent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(android.content.Intent.EXTRA_STREAM, uri)
            putExtra(android.content.Intent.EXTRA_TEXT, address)
            // Without this flag the receiving app could not open the content URI.
            addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = android.content.Intent.createChooser(shareIntent, Strs.s(R.string.s_share_the_receive_pi_qr))
        startActivity(chooser)
    } catch (e: Exception) {
        log(Strs.f(R.string.s_could_not_share_the_qr, e.message))
    }
}
