/*
 * Builds the referral-reward menu and sends each choice to a helper that calls the wallet's
 * referral methods. Most helpers hand runDialog a block that returns the text to show. Showing the
 * user's own code instead runs its own coroutine, with the wallet call on the IO dispatcher and
 * setBusy around it. Steps that need a device id get it through referralDeviceIdOrNotify first.
 * Each FfiRefReply is checked through ok, and a blank message falls back to the shared rejection
 * string.
 */
package com.telviza.wallet.main

import android.content.Intent
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.telviza.wallet.MainActivity
import com.telviza.wallet.R
import com.telviza.wallet.Strs
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.pi_wallet_mobile.FfiRefReply

/** Referral reward menu. */
internal fun MainActivity.showReferralDialog() {
    // The order of this array must match the indexes in the when below, so reordering entries
    // without updating it sends taps to the wrong action.
    val opts = arrayOf(
        Strs.s(R.string.s_my_referral_code),
        Strs.s(R.string.s_enter_my_inviter_s_code),
        Strs.s(R.string.s_report_my_deposit_transaction),
        Strs.s(R.string.s_people_i_invited_rewards),
        Strs.s(R.string.s_programme_information),
        Strs.s(R.string.s_what_do_i_need_connect)
    )
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_referral_reward))
        .setItems(opts) { _, which ->
            when (which) {
                0 -> referralShowMyCode()
                1 -> referralAskCode()
                2 -> referralQualify()
                3 -> referralShowStats()
                4 -> referralShowInfo()
                else -> referralShowHelp()
            }
        }
        .setNegativeButton(Strs.s(R.string.s_close), null)
        .show()
}

/** Gets the device id; without one, tells the user and returns null. */
private fun MainActivity.referralDeviceIdOrNotify(): String? {
    val id = faucetDeviceId()
    if (id == null) {
        notifyUser(
            Strs.s(R.string.s_notice),
            Strs.s(R.string.s_could_not_get_the_device_3)
        )
        return null
    }
    // The profile is registered only once an id exists, because the null path has already
    // returned.
    registerDeviceProfile()
    return id
}

/** Shortens the address for showing to the user. */
fun shortAddress(address: String): String =
    if (address.length <= 16) address else address.take(6) + "…" + address.takeLast(6)

/** Converts a unit amount to π (the decimal point moves 12 places left); on error, returns the input. */
fun referralUnitsToPi(units: String): String {
    return try {
        // A blank amount becomes "0" so BigDecimal does not throw. For example, "1500000000000"
        // moves 12 places left to "1.5". A non-numeric string throws, and the catch returns it
        // unchanged.
        val raw = units.ifBlank { "0" }
        BigDecimal(raw).movePointLeft(12).stripTrailingZeros().toPlainString()
    } catch (_: Throwable) {
        units
    }
}

/**
 * Unknown status codes are shown as they arrive. Note that "ended" maps to the expired text.
 */
private fun referralStatusText(status: String): String = when (status) {
    "running" -> Strs.s(R.string.s_running)
    "paused" -> Strs.s(R.string.s_paused)
    "ended" -> Strs.s(R.string.s_expired)
    "out_of_funds" -> Strs.s(R.string.s_the_programme_owner_has_run)
    "not_started" -> Strs.s(R.string.s_not_started)
    "disabled" -> Strs.s(R.string.s_off)
    else -> status
}

private fun referralEndText(endsAtSecs: Long): String {
    // Zero or a negative value is read as no deadline, not as a time.
    if (endsAtSecs <= 0L) return Strs.s(R.string.s_deadline_not_started_or_unlimited)
    val fmt = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
    // The seconds are multiplied by 1000 for Date, which counts milliseconds, and the result is
    // formatted in the device's default locale and time zone.
    return Strs.s(R.string.s_deadline) + fmt.format(Date(endsAtSecs * 1000L))
}

private fun describeInfo(reply: FfiRefReply): String {
    // A failed reply shows only its message, or the rejection text when that message is blank.
    if (!reply.ok) return reply.message.ifBlank { Strs.s(R.string.s_the_observer_rejected_the_request) }
    return buildString {
        append(referralStatusText(reply.status)).append('\n')
        append(referralEndText(reply.endsAt.toLong())).append('\n')
        append(Strs.f(R.string.s_reward_per_referral_pi_n, referralUnitsToPi(reply.bonusUnits)))
        // Only the first 12 characters of the observer are shown, and the ellipsis is added
        // whatever the length.
        append("Observer: ").append(reply.observer.take(12)).append("…\n")
        append(Strs.s(R.string.s_the_referral_code_only_works))
    }
}

private fun MainActivity.referralShowHelp() {
    notifyUser(
        Strs.s(R.string.s_what_do_i_need_to),
        Strs.s(R.string.s_the_wallet_is_unlocked_n)
    )
}

private fun MainActivity.referralShowInfo() {
    registerDeviceProfile()
    // The block's return value becomes the dialog text, so describeInfo decides between the error
    // text and the details.
    runDialog(Strs.s(R.string.s_reward_information)) { describeInfo(wallet.referralInfo()) }
}

private fun MainActivity.referralShowStats() {
    registerDeviceProfile()
    runDialog(Strs.s(R.string.s_reward_statistics)) {
        val reply: FfiRefReply = wallet.referralStats()
        // This returns early from the lambda with the error text, which skips the statistics
        // formatting.
        if (!reply.ok) return@runDialog reply.message.ifBlank { Strs.s(R.string.s_the_observer_rejected_the_request) }
        // The invitee count is shown as it is, while the earned and pending amounts go through the
        // π conversion.
        Strs.f(
            R.string.s_invited_people_nreceived_pi_npending,
            reply.invitees, referralUnitsToPi(reply.earnedUnits), referralUnitsToPi(reply.pendingUnits)
        )
    }
}

private fun MainActivity.referralShowMyCode() {
    // When no id exists the user has already been notified, so this just returns.
    val deviceId = referralDeviceIdOrNotify() ?: return
    // Busy is set before launching, and both exit paths below clear it, so the indicator does not
    // stay on after an error.
    setBusy(true)
    lifecycleScope.launch {
        val reply = try {
            // The wallet call runs on the IO dispatcher, off the main thread, and lifecycleScope
            // ties the coroutine to the activity's lifecycle.
            withContext(Dispatchers.IO) { wallet.referralGetCode(deviceId) }
        } catch (e: Exception) {
            notifyUser(
                Strs.s(R.string.s_notice),
                Strs.f(R.string.s_referral_code_error, e.message)
            )
            setBusy(false)
            return@launch
        }
        setBusy(false)
        // A reply that is ok but carries a blank code is still treated as a failure.
        if (!reply.ok || reply.code.isBlank()) {
            notifyUser(
                Strs.s(R.string.s_notice),
                reply.message.ifBlank { Strs.s(R.string.s_the_observer_rejected_the_request) }
            )
            return@launch
        }
        // If the address lookup fails, the dialog still shows, but without the wallet line and
        // without the share suffix.
        val addr = runCatching { wallet.currentAddress() }.getOrNull()
        val walletLine = if (addr.isNullOrBlank()) "" else Strs.f(R.string.s_wallet_n, shortAddress(addr))
        AlertDialog.Builder(this@referralShowMyCode)
            .setTitle(Strs.s(R.string.s_your_referral_code))
            .setMessage(Strs.f(R.string.s_n_nsend_this_code_to, reply.code, walletLine))
            .setNegativeButton(Strs.s(R.string.s_close), null)
            .setNeutralButton(Strs.s(R.string.s_show_qr)) { _, _ -> showReferralQr(reply.code, addr) }
            .setPositiveButton(Strs.s(R.string.s_share)) { _, _ ->
                val send = Intent(Intent.ACTION_SEND).apply {
                    // The code is shared as plain text, so any app that accepts text can receive
                    // it.
                    type = "text/plain"
                    putExtra(
                        Intent.EXTRA_TEXT,
                        Strs.f(R.string.s_my_pi_node_referral_code, reply.code) +
                            if (addr.isNullOrBlank()) "" else Strs.f(R.string.s_wallet, shortAddress(addr))
                    )
                }
                // A chooser always lets the user pick the target app, even if a default is set.
                startActivity(Intent.createChooser(send, Strs.s(R.string.s_share_referral_code)))
            }
            .show()
    }
}

private fun MainActivity.referralAskCode() {
    val input = EditText(this).apply {
        // The hint only shows the expected shape, and nothing here checks the format.
        hint = "XXXX-XXXX-X"
        // This only asks the keyboard for capitals; the code never uppercases the text it reads.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
    }
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_your_inviter_s_code))
        .setMessage(Strs.s(R.string.s_typing_it_by_hand_only))
        .setView(input)
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_confirm)) { _, _ ->
            val code = input.text.toString().trim()
            // Input is trimmed, so a whitespace-only entry counts as empty.
            if (code.isEmpty()) {
                notifyUser(
                    Strs.s(R.string.s_notice),
                    Strs.s(R.string.s_no_code_entered)
                )
            } else {
                // The code is passed as typed, and the wallet call decides whether it is accepted.
                referralRegister(code)
            }
        }
        .show()
}

private fun MainActivity.referralRegister(code: String) {
    val deviceId = referralDeviceIdOrNotify() ?: return
    runDialog(Strs.s(R.string.s_enter_referral_code)) {
        val reply: FfiRefReply = wallet.referralRegister(deviceId, code)
        // On success a blank message is replaced by a fixed English sentence, then formatted.
        if (reply.ok) Strs.f(
            R.string.s_text,
            reply.message.ifBlank { "Referral code recorded." }
        ) else reply.message.ifBlank { Strs.s(R.string.s_the_observer_rejected_the_request) }
    }
}

private fun MainActivity.referralQualify() {
    // A confirmation step comes before the report, since reporting calls the wallet at once.
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_report_deposit_transaction))
        .setMessage(Strs.s(R.string.s_the_app_will_take_the))
        .setNegativeButton(Strs.s(R.string.s_cancel), null)
        .setPositiveButton(Strs.s(R.string.s_report_now)) { _, _ ->
            runDialog(Strs.s(R.string.s_report_transaction)) {
                val reply: FfiRefReply = wallet.referralQualifyLatest()
                // On success the check mark is shown even when the message is blank.
                if (reply.ok) "✅ ${reply.message}" else reply.message.ifBlank { Strs.s(R.string.s_the_observer_rejected_the_request) }
            }
        }
        .show()
}
