package com.telviza.wallet.main

import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.telviza.wallet.BiometricGate
import com.telviza.wallet.MainActivity
import com.telviza.wallet.PasswordVisibility
import com.telviza.wallet.R
import com.telviza.wallet.SeedActivity
import com.telviza.wallet.SeedHolder
import com.telviza.wallet.Strs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun MainActivity.refreshWallets() {
    // If reading fails, the list becomes empty, the spinner clears and unlock reports that no
    // wallet is selected.
    wallets = try { wallet.listWallets() } catch (e: Exception) {
        log(Strs.f(R.string.s_could_not_read_the_wallet, e.message)); emptyList()
    }
    views.spinner.adapter = LightSpinnerAdapter(
        this,
        wallets.map { "${it.label} — ${it.address.take(10)}…" }
    )
    log(Strs.f(R.string.s_wallets_on_this_device, wallets.size))
    invalidateOptionsMenu()
}

/**
 * When no wallet exists yet, ask before creating one. The offer is made at most once
 * (guarded by [MainActivity.createWalletOffered]).
 */
internal fun MainActivity.offerCreateWalletIfNone() {
    // Listing runs only while the activity is alive. A listing failure returns without setting the
    // flag, so a later call can still make the offer.
    if (createWalletOffered || isFinishing || isDestroyed) return
    val existing = try { wallet.listWallets() } catch (e: Exception) { return }
    if (existing.isNotEmpty()) return
    // Set before the dialog appears, so a second call while it is open shows nothing.
    createWalletOffered = true
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_no_wallet_yet))
        .setMessage(Strs.s(R.string.s_this_device_has_no_wallet))
        .setNegativeButton(Strs.s(R.string.s_no), null)
        .setPositiveButton(Strs.s(R.string.s_yes)) { _, _ -> askPasswordThenCreateWallet() }
        .show()
}

private fun MainActivity.passwordField(hintText: String) = EditText(this).apply {
    hint = hintText; inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
}

/**
 * Ask for the password up front and confirm it (type it twice), then create the wallet.
 */
internal fun MainActivity.askPasswordThenCreateWallet() {
    val nameField = walletNameField()
    val passwordInput = passwordField(Strs.s(R.string.s_wallet_password))
    val confirmInput = passwordField(Strs.s(R.string.s_re_enter_password_2))
    // 20 dp in pixels: a density of 2.0 gives 40 px at the sides and 20 px at the top.
    val pad = (20 * resources.displayMetrics.density).toInt()
    val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad / 2, pad, 0) }
    form.addView(nameField); form.addView(passwordInput); form.addView(confirmInput)
    // One shared visibility toggle for both password boxes.
    form.addView(PasswordVisibility.checkBox(this, passwordInput, confirmInput))
    val dlg = AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_set_a_wallet_password))
        .setMessage(Strs.s(R.string.s_the_password_unlocks_the_wallet))
        .setView(form)
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_create_wallet), null)   // null — override below to validate/dismiss
        .create()
    // The click handler is replaced inside the show listener because getButton returns null until
    // the dialog is shown. Replacing it also stops the automatic dismiss, so a mismatch keeps the
    // dialog open with the error on the second box.
    dlg.setOnShowListener {
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val password = passwordInput.text.toString(); val confirmation = confirmInput.text.toString()
            when {
                password != confirmation -> { confirmInput.error = Strs.s(R.string.s_the_two_entries_do_not) }
                else -> {
                    dlg.dismiss()
                    // createWallet reads the password from this field, so the confirmed entry is
                    // copied there before the call.
                    views.password.setText(password)
                    createWallet(nameField.text.toString())
                }
            }
        }
    }
    dlg.show()
}

/** "Wallet N" — counting from the number of wallets + 1, skipping names already used by a label. */
internal fun MainActivity.defaultWalletName(): String {
    val base = Strs.s(R.string.s_default_wallet_name)
    val taken = wallets.map { it.label }.toSet()
    var n = wallets.size + 1
    // For example, with two wallets and "Wallet 3" already used as a label, the search starts at 3
    // and returns "Wallet 4".
    while ("$base $n" in taken) n++
    return "$base $n"
}

/**
 * The wallet-name box for the creation dialog, pre-filled with the default ("Wallet N"). The text is selected
 * so typing REPLACES it; left as-is, the default stands.
 */
internal fun MainActivity.walletNameField() = EditText(this).apply {
    hint = Strs.s(R.string.s_wallet_name_hint)
    setText(defaultWalletName())
    setSelectAllOnFocus(true)
    setSingleLine()
    filters = arrayOf(InputFilter.LengthFilter(40))   // length cap
}

/**
 * Create a wallet with the password already entered in the password field (see [askPasswordThenCreateWallet]).
 * If the core hands back the seed, it is kept in [SeedHolder] and [SeedActivity] is opened for the new address.
 */
internal fun MainActivity.createWallet(label: String = "") {
    val pw = views.password.text.toString()
    // The default name ("Wallet N") stands when the label is left blank.
    val name = label.trim().ifEmpty { defaultWalletName() }
    views.password.error = null
    run(Strs.s(R.string.s_create_wallet_2)) {
        // The error is shown on the password field and then rethrown, so run still sees the step
        // as failed.
        val created = try { wallet.createWallet(name, pw) } catch (e: Exception) {
            withContext(Dispatchers.Main) { views.password.error = e.message }
            throw e
        }
        // Show the new wallet in the spinner now that it exists.
        refreshWalletsLater()
        val seed = wallet.getTemporarySeed()
        if (seed != null) {
            SeedHolder.set(seed)   // held for SeedActivity rather than passed in the Intent
            withContext(Dispatchers.Main) {
                startActivity(Intent(this@createWallet, SeedActivity::class.java)
                    .putExtra("address", created.address))
            }
            Strs.f(R.string.s_wallet_created_address, created.address)
        } else {
            // Without a seed, creation is still reported, but SeedActivity is not opened.
            log(Strs.s(R.string.s_could_not_get_the_seed)); Strs.f(R.string.s_wallet_created_address, created.address)
        }
    }
}

/** Refresh the wallet list after a short delay (300 ms). */
internal fun MainActivity.refreshWalletsLater() {
    lifecycleScope.launch { delay(300); refreshWallets() }
}

/**
 * Show the biometric checkbox only when the device has usable biometric hardware; otherwise hide it.
 * Restores the user's saved choice. When nothing is enrolled, the checkbox is shown but disabled.
 */
internal fun MainActivity.setupBiometricCheckbox() {
    val readiness = BiometricGate.checkAvailability(this)
    if (readiness == BiometricGate.Availability.NO_HARDWARE
        || readiness == BiometricGate.Availability.UNAVAILABLE) {
        // No sensor, or biometrics unavailable — don't offer it.
        views.useBiometric.visibility = View.GONE
        return
    }
    views.useBiometric.visibility = View.VISIBLE
    // The saved choice is restored before the listener is attached, so restoring it does not write
    // the preference back.
    views.useBiometric.isChecked = biometricPrefs.getBoolean("use_biometric", false)
    if (readiness == BiometricGate.Availability.NOT_ENROLLED) {
        // The hardware exists but nobody enrolled a finger/face — keep the box but disable it.
        views.useBiometric.text = Strs.s(R.string.s_no_fingerprint_face_enrolled_on)
        views.useBiometric.isEnabled = false
    }
    views.useBiometric.setOnCheckedChangeListener { _, checked ->
        biometricPrefs.edit().putBoolean("use_biometric", checked).apply()
    }
}

/** Should we run the biometric gate before unlocking? Only if the user opted in AND the path is READY. */
internal fun MainActivity.isBiometricRequired(): Boolean {
    // Availability is checked again here because enrollment can change after setup. A disabled
    // NOT_ENROLLED box can stay checked, but it never passes this test.
    return views.useBiometric.visibility == View.VISIBLE
        && views.useBiometric.isChecked
        && BiometricGate.checkAvailability(this) == BiometricGate.Availability.READY
}

/** Unlock the wallet chosen in the spinner — by password, optionally behind a biometric gate. */
internal fun MainActivity.unlock() {
    // With an empty list, selectedItemPosition is -1, so this index check also covers the case
    // where no wallet exists.
    val idx = views.spinner.selectedItemPosition
    if (idx !in wallets.indices) { log(Strs.s(R.string.s_no_wallet_selected)); return }
    val id = wallets[idx].id
    val pw = views.password.text.toString()   // captured before any async gate
    if (isBiometricRequired()) {
        // Authenticate first; the password unlock runs only if the user passes.
        BiometricGate.authenticate(
            activity = this,
            onSuccess = { performUnlock(id, pw) },
            onFailure = { reason ->
                log("[unlock] Denied — biometric authentication failed: $reason")
            }
        )
        return
    }

    performUnlock(id, pw)
}

/** The actual password unlock — runs AFTER the biometric gate passes (or immediately if no gate configured). */
internal fun MainActivity.performUnlock(id: String, pw: String) {
    views.password.error = null
    run(Strs.s(R.string.s_unlock)) {
        val addr = try { wallet.unlock(id, pw) }
        catch (e: Exception) { withContext(Dispatchers.Main) { views.password.error = e.message }; throw e }

        // Show the unlocked address; the balance reads "—" until it is fetched.
        currentAddress = addr
        withContext(Dispatchers.Main) { views.walletAddress.text = addr; views.balanceAmount.text = "— $PI_UNIT" }

        // Best-effort: a balance read error does not fail the unlock.
        val bal = try {
            val b = wallet.balance()
            withContext(Dispatchers.Main) { views.balanceAmount.text = "${b.free} $PI_UNIT" }
            Strs.f(R.string.s_navailable_pi_nlocked_pi, b.free, b.locked)
        } catch (e: Exception) { Strs.f(R.string.s_n_could_not_read_the, e.message) }

        // bal holds either the balance lines or the read error, so the unlock message is built
        // either way.
        Strs.f(R.string.s_unlocked_address, addr, bal)
    }
}

/** Read the unlocked wallet's balance from the configured chain RPC (run AFTER a wallet is unlocked). */
internal fun MainActivity.balance() {
    // Take the RPC URL from the UI field and push it down when it differs from the saved one.
    val url = views.rpc.text.toString().trim()
    val current = wallet.rpcUrl()
    run(Strs.s(R.string.s_balance)) {
        // A blank field keeps the saved URL. The setter is called only when the field differs from
        // the value read before run.
        if (url.isNotEmpty() && url != current) wallet.setRpcUrl(url)
        try {
            val b = wallet.balance()
            currentAddress = b.address
            withContext(Dispatchers.Main) { views.balanceAmount.text = "${b.free} $PI_UNIT"; views.walletAddress.text = b.address }
            Strs.f(R.string.s_address_navailable_pi_nlocked_pi, b.address, b.free, b.locked)
        } catch (e: Exception) {
            // When the RPC URL is not configured and the mesh log shows that no gateway was auto-selected,
            // append a hint about the mesh bridge.
            val base = Strs.f(R.string.s_error_invalid_balance, e.message)
            // The match is made against the localized text of the error. Only then is the mesh log
            // searched, for its last gateway-refusal line.
            if (!base.contains(Strs.s(R.string.s_rpc_url_not_configured))) {
                base
            } else {
                val gate = wallet.meshDebugLog().lastOrNull {
                    it.contains("NOT auto-selecting, to avoid connecting to a stranger's machine")
                }
                if (gate != null) base + Strs.s(R.string.s_n_n_the_mesh_bridge) else base
            }
        }
    }
}
