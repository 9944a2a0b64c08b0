/*
 * Drives the wallet screens through their refusal paths and edge cases and checks what the user is
 * shown. Covered are feature toggles, wallet creation, seed backup and confirmation, import,
 * unlock behind a biometric prompt, the balance hint and watcher, sending, and receiving.
 * WalletPromptShadow replaces BiometricPrompt.authenticate so no system prompt appears. It stores
 * the callback for the test to answer with an error or a success. Each test checks both the screen
 * and the core, for example that a refused create or import leaves the wallet list empty.
 */
package com.telviza.wallet

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.net.Uri
import android.os.CancellationSignal
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.telviza.wallet.main.askPasswordThenCreateWallet
import com.telviza.wallet.main.refreshWallets
import com.telviza.wallet.main.showFeatureSettingsDialog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executor

/** Keeps the system biometric prompt's callback so a test can answer it. */
@Implements(BiometricPrompt::class)
class WalletPromptShadow {
    /**
     * Kept in the companion so a test can read it after the app calls authenticate. The unlock
     * test clears it first so a stale callback cannot pass.
     */
    companion object { var cb: BiometricPrompt.AuthenticationCallback? = null }
    /**
     * Only stores the callback: the app gets no answer until the test calls cb.
     */
    @Implementation
    fun authenticate(c: CancellationSignal, e: Executor, callback: BiometricPrompt.AuthenticationCallback) { cb = callback }
}

/** The rules, branches and refusals the wallet jobs (2–12) rest on, as the app shows them. */
class WalletRulesTest : WalletAppTest() {
    @Test
    fun featureToggleDefaultsAndCancelledSettings() {
        val a = launchMain()
        // Every toggle defaults to on except auto-picking an observer and showing the RPC field.
        assertEquals(listOf(true, true, true, true, true, true, true, false, false), listOf(
            FeatureToggles.isMeshRpcEnabled(a), FeatureToggles.isMeshBlockEnabled(a), FeatureToggles.isLanEnabled(a),
            FeatureToggles.isExplorerEnabled(a), FeatureToggles.isBiometricEnabled(a), FeatureToggles.isReferralEnabled(a),
            FeatureToggles.isEscrowEnabled(a), FeatureToggles.isAutoPickObserver(a), FeatureToggles.isRpcFieldShown(a)))
        a.showFeatureSettingsDialog()
        val d = dialog()
        // Flips every switch, then cancels. The check below finds the defaults unchanged, so a
        // cancelled dialog saves nothing.
        all(d.window!!.decorView).filterIsInstance<SwitchCompat>().forEach { it.toggle() }
        d.cancel(); idle()
        assertTrue(FeatureToggles.isExplorerEnabled(a) && !FeatureToggles.isRpcFieldShown(a))
    }

    @Test
    fun createWalletRefusalsAndDefaultName() {
        val a = launchMain()
        // Closes the dialog that is open when the activity starts.
        dialog().click(BUTTON_NEGATIVE)
        a.askPasswordThenCreateWallet(); idle()
        val d = dialog()
        val (name, pw1, pw2) = d.fields()
        assertEquals("Wallet 1", name.text.toString())
        name.setText("  ")
        // The entries differ only in letter case, which counts as a mismatch. The dialog stays
        // open with the error on the second field.
        pw1.setText("short"); pw2.setText("shorT")
        d.click(BUTTON_POSITIVE)
        assertTrue(d.isShowing)
        assertEquals(s(R.string.s_the_two_entries_do_not), pw2.error)
        pw2.setText("short")
        // Matching but short passwords pass the dialog. The core then rejects them, the reason
        // appears on the main password field, and no wallet is created.
        d.click(BUTTON_POSITIVE)
        assertFalse(d.isShowing)
        until { a.views.password.error != null }
        assertEquals("reason=password must be at least 12 characters", a.views.password.error)
        until { a.log().contains("Error in") }
        assertTrue(core().listWallets().isEmpty())
        // A blank name takes the default "Wallet N", skipping a label already used.
        core().createWallet("Wallet 2", PW)
        // The create dialog suggests a name from a.wallets, so it must reflect the new wallet.
        // With only "Wallet 2" existing, the suggestion is "Wallet 3".
        a.wallets = core().listWallets()
        a.askPasswordThenCreateWallet(); idle()
        val d2 = dialog()
        assertEquals("Wallet 3", d2.fields()[0].text.toString())
        // A blank name still creates the wallet under the suggested label.
        d2.fields()[0].setText(""); d2.fields()[1].setText(PW); d2.fields()[2].setText(PW)
        d2.click(BUTTON_POSITIVE)
        until { core().listWallets().size == 2 }
        assertEquals(listOf("Wallet 2", "Wallet 3"), core().listWallets().map { it.label })
    }

    @Test
    fun seedSaveCopyAndWrongWords() {
        val w = core().createWallet("A", PW)
        // Creating a wallet leaves its seed available here once, and it is read for the activities
        // below.
        val seed = core().getTemporarySeed()!!
        val words = seed.split(" ")
        SeedHolder.set(seed)
        val sa = Robolectric.buildActivity(SeedActivity::class.java,
            Intent(app, SeedActivity::class.java).putExtra(SeedActivity.EXTRA_ADDRESS, w.address)).setup().get()
        // Save to phone: the chosen document gets the numbered words and the address.
        clickText(sa.root(), s(R.string.s_save_to_phone))
        val pick = shadowOf(sa).nextStartedActivity
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.action)
        // The save picker proposes this file name.
        assertEquals("pi-wallet-recovery-words.txt", pick.getStringExtra(Intent.EXTRA_TITLE))
        val doc = Uri.parse("content://docs/backup.txt")
        val out = ByteArrayOutputStream()
        // Writes to this content URI land in out, so the saved text can be compared.
        shadowOf(app.contentResolver).registerOutputStream(doc, out)
        shadowOf(sa).receiveResult(pick, Activity.RESULT_OK, Intent().setData(doc))
        val numbered = words.mapIndexed { i, x -> "${i + 1}. $x\n" }.joinToString("")
        // The file holds a header, a blank line, one numbered word per line, a blank line, the
        // address and a final newline.
        assertEquals(s(R.string.s_backup_file_header) + "\n\n" + numbered + "\n" + w.address + "\n", out.toString("UTF-8"))
        assertEquals(s(R.string.s_saved_ok), ShadowToast.getTextOfLatestToast())
        // Copy words: cleared after 60 s while still ours, left alone once the user copied something else.
        val cm = app.getSystemService(ClipboardManager::class.java)
        clickText(sa.root(), s(R.string.s_copy_words))
        assertEquals(seed, cm.primaryClip!!.getItemAt(0).text)
        // After 60 s the clipboard is cleared because it still holds the seed.
        idleFor(60_000)
        assertNull(cm.primaryClip?.getItemAt(0)?.text)
        clickText(sa.root(), s(R.string.s_copy_words))
        // The user copied something else, so after 60 s that clip is left in place.
        cm.setPrimaryClip(ClipData.newPlainText("x", "mine"))
        idleFor(60_000)
        assertEquals("mine", cm.primaryClip?.getItemAt(0)?.text)
        // Confirm: wrong words are listed and cleared, right ones stay; "review" goes back.
        SeedHolder.set(seed)
        val ca = Robolectric.buildActivity(SeedConfirmActivity::class.java).setup().get()
        val asked = all(ca.root()).filterIsInstance<EditText>()
        // Each field's hint ends with the 1-based word number it asks for.
        val nums = asked.map { it.hint.toString().substringAfterLast(' ').toInt() }
        // The first word is wrong, the second right and the third empty.
        asked[0].setText("wrong"); asked[1].setText(words[nums[1] - 1]); asked[2].setText("")
        clickText(ca.root(), s(R.string.s_confirm))
        assertFalse(ca.isFinishing)
        val status = texts(ca.root()).first { it.startsWith(s(R.string.s_wrong_at)) }
        // The empty field counts as wrong too, so words one and three are listed.
        assertTrue(status.contains(s(R.string.s_word_2, nums[0]) + ", " + s(R.string.s_word_2, nums[2])))
        // The wrong entries are cleared and the right one is kept.
        assertEquals(listOf("", words[nums[1] - 1], ""), asked.map { it.text.toString() })
        clickText(ca.root(), s(R.string.s_review_the_words))
        // "Review" ends with RESULT_CANCELED, so the caller can show the words again.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ca).resultCode)
        assertTrue(ca.isFinishing)
        // Nothing held: SeedActivity leaves with a notice, the confirm step lets the user through.
        val empty = Robolectric.buildActivity(SeedActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)
        assertEquals(s(R.string.s_could_not_read_the_seed), ShadowToast.getTextOfLatestToast())
        val skip = Robolectric.buildActivity(SeedConfirmActivity::class.java).setup().get()
        assertTrue(skip.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(skip).resultCode)
    }

    @Test
    fun importRefusals() {
        val ia = Robolectric.buildActivity(ImportActivity::class.java).setup().get()
        // The second EditText plays no part in these checks.
        val (phrase, _, pw1, pw2) = all(ia.root()).filterIsInstance<EditText>()
        val restore = { clickText(ia.root(), s(R.string.s_restore)); texts(ia.root()) }
        // Each restore shows the first failing check. The order seen here is: phrase present,
        // password present, passwords equal, word count, then the core's rules.
        assertTrue(restore().contains(s(R.string.s_please_enter_the_recovery_phrase)))
        phrase.setText((1..11).joinToString(" ") { "word" })
        assertTrue(restore().contains(s(R.string.s_please_enter_a_password_to)))
        // A trailing space makes the passwords differ; they are not trimmed.
        pw1.setText(PW); pw2.setText("$PW ")
        assertTrue(restore().contains(s(R.string.s_the_two_password_fields_do)))
        pw2.setText(PW)
        assertTrue(restore().contains(s(R.string.s_counted_words_a_recovery_phrase, 11)))
        // Twelve words pass the count, but capitals fail the core's lowercase rule.
        phrase.setText((1..12).joinToString(" ") { "Word" })
        restore()
        until { texts(ia.root()).any { it.startsWith("reason=") } }
        assertTrue(texts(ia.root()).contains("reason=the recovery phrase must be 12, 15, 18, 21 or 24 lowercase words"))
        assertFalse(ia.isFinishing)
        // After the core's failure the activity stays open and Restore is enabled again.
        assertTrue(all(ia.root()).first { it is android.widget.Button && it.text == s(R.string.s_restore) }.isEnabled)
        assertTrue(core().listWallets().isEmpty())
    }

    @Test
    @Config(shadows = [WalletPromptShadow::class])
    fun unlockRefusalsAndBiometricGate() {
        val a = launchMain()
        dialog().click(BUTTON_NEGATIVE)
        a.views.btnUnlock.performClick()
        // With no wallet selected, unlock only logs.
        assertTrue(a.log().startsWith(s(R.string.s_no_wallet_selected)))
        val w = newWallet("A")
        a.refreshWallets()
        a.views.password.setText("not the password")
        a.views.btnUnlock.performClick()
        until { a.views.password.error != null }
        // The core's reason for a wrong password appears on the password field.
        assertEquals("reason=wrong password", a.views.password.error)
        // With the biometric box ticked, the password unlock waits for the prompt.
        a.views.useBiometric.isChecked = true
        a.views.password.setText(PW)
        // Cleared so the check below proves this click called authenticate.
        WalletPromptShadow.cb = null
        a.views.btnUnlock.performClick()
        val cb = WalletPromptShadow.cb
        assertNotNull(cb)
        // An error answer denies the unlock, logs the message and leaves no address loaded.
        cb!!.onAuthenticationError(7, "Too many attempts"); idle()
        assertTrue(a.log().contains("Denied — biometric authentication failed: Too many attempts"))
        assertNull(core().currentAddress())
        // A new click asks again, and success completes the password unlock and saves the
        // biometric choice.
        a.views.btnUnlock.performClick()
        WalletPromptShadow.cb!!.onAuthenticationSucceeded(null)
        until { a.views.walletAddress.text.toString() == w.address }
        assertTrue(app.getSharedPreferences("pi_node_security", 0).getBoolean("use_biometric", false))
    }

    @Test
    fun balanceErrorAddsMeshHintWhenHubHasSeveralObservers() {
        // With two observers, the mesh does not pick one, so the test waits for that log line.
        startHub(listOf("200:aa::1", "200:bb::2"))
        val w = newWallet("A")
        runBlocking { core().unlock(w.id, PW) }
        val a = launchMain()
        until { a.wallet.meshDebugLog().any { it.contains("NOT auto-selecting") } }
        a.views.btnBalance.performClick()
        until { a.log().contains("[balance") }
        // The balance error adds the mesh bridge hint after the core's reason.
        assertTrue(a.log().contains(s(R.string.s_error_invalid_balance, "reason=" + s(R.string.s_rpc_url_not_configured)) +
            s(R.string.s_n_n_the_mesh_bridge)))
    }

    @Test
    fun lockedWatcherRetriesIn4sAndLeavesUnlockedWalletAlone() {
        val w = newWallet("A", gift = 'a')
        // With no RPC endpoint, the locked wallet's first balance read fails.
        core().clearRpcEndpoints()
        val a = launchMain()
        idleFor(1_000)
        assertFalse(a.views.balanceAmount.text.toString() == "1 π")
        core().setRpcUrl(RPC)
        // Once an RPC URL is set, the retry 4 s later loads the 1 π gift.
        idleFor(4_000)
        until { a.views.balanceAmount.text.toString() == "1 π" }
        // Unlocked: the unlock flow owns the balance, the watcher no longer overwrites it.
        a.views.password.setText(PW)
        a.views.btnUnlock.performClick()
        until { a.views.walletAddress.text.toString() == w.address && a.views.btnUnlock.isEnabled }
        // Another faucet claim for this address. Thirty seconds later the balance still reads "1
        // π", so the watcher no longer updates it once unlocked.
        runBlocking { core().faucetClaim(dev('b'), w.address, "1") }
        idleFor(30_000); idle()
        assertEquals("1 π", a.views.balanceAmount.text.toString())
    }

    /** Fills the send dialog and returns the confirm dialog that follows the recipient lookup. */
    private fun confirmSend(a: MainActivity, to: String, amount: String): androidx.appcompat.app.AlertDialog {
        a.views.btnSend.performClick()
        val d = dialog()
        d.fields()[0].setText(to); d.fields()[1].setText(amount)
        d.click(BUTTON_POSITIVE)
        // The confirm dialog appears only after the recipient lookup, so it is awaited.
        return awaitDialog(s(R.string.s_confirm_send))
    }

    /** Confirms [c] and returns the text of the result dialog, acknowledged. */
    private fun sendResult(c: androidx.appcompat.app.AlertDialog): String {
        c.click(BUTTON_POSITIVE)
        // Waits for a dialog other than c, the result dialog, to be showing.
        until { ShadowDialog.getLatestDialog().let { it !== c && it.isShowing } }
        return dialog().text().also { dialog().click(BUTTON_POSITIVE) }
    }

    @Test
    fun sendRefusalsNotesAndEscrowExclusion() {
        val me = newWallet("A", gift = 'a')
        val other = newWallet("B", gift = 'b')
        runBlocking { core().unlock(me.id, PW) }
        val a = launchMain()
        // The amount is left empty, so the send is refused in the log before any dialog.
        a.views.btnSend.performClick()
        dialog().fields()[0].setText(other.address)
        dialog().click(BUTTON_POSITIVE)
        assertTrue(a.log().startsWith(s(R.string.s_address_and_amount_are_not)))
        // An invalid address still reaches the confirm dialog with a warning. The result then
        // carries the core's rejection.
        val unknown = confirmSend(a, "not-an-address", "0.1")
        assertTrue(unknown.text().contains(s(R.string.s_this_account_could_not_be)))
        assertTrue(sendResult(unknown).contains("reason=invalid recipient address: not-an-address"))
        val used = confirmSend(a, other.address, "5")
        // The lookup reports the recipient's balance "1" and "0", with 0 as the last value.
        assertTrue(used.text().contains(s(R.string.s_looked_up_the_account_has, "1", "0", 0)))
        // Sending 5 from a 1 π wallet fails as insufficient balance.
        val over = sendResult(used)
        assertTrue(over.contains(s(R.string.s_send_failed)) && over.contains("insufficient balance"))
        // An escrow write in flight refuses the send (its state is process-wide, set here as one runs).
        @Suppress("UNCHECKED_CAST")
        val op = EscrowCoordinator::class.java.getDeclaredField("_op").apply { isAccessible = true }
            .get(EscrowCoordinator) as MutableStateFlow<EscrowCoordinator.OpState>
        op.value = EscrowCoordinator.OpState.InProgress(EscrowCoordinator.LABEL_CREATE)
        try {
            assertTrue(sendResult(confirmSend(a, other.address, "0.1")).contains(s(R.string.s_a_buy_sell_pi_escrow)))
        } finally { op.value = EscrowCoordinator.OpState.Idle }
        // The recipient still has 1 π, so none of these sends went through.
        assertEquals("1", runBlocking { core().explorerAccountDetail(other.address).free })
    }

    @Test
    fun receiveAsksWhichWalletOrSaysThereIsNone() {
        val a = launchMain()
        dialog().click(BUTTON_NEGATIVE)
        a.views.btnReceive.performClick()
        assertTrue(a.log().startsWith(s(R.string.s_no_wallet_yet_create_or_2)))
        newWallet("A"); val b = newWallet("B")
        a.refreshWallets()
        a.views.btnReceive.performClick()
        val chooser = dialog()
        val list = chooser.listView
        // Entries list the wallet labels in creation order, before the " — " separator.
        assertEquals(listOf("A", "B"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString().substringBefore(" — ") })
        chooser.pick(1)
        val qr = dialog()
        // Picking the second entry shows the receive dialog for wallet B with its address.
        assertTrue(qr.text().contains(s(R.string.s_receive_pi, "B")) && qr.text().contains(b.address))
    }
}
