/*
 * Drives the wallet app under Robolectric the way a user would, then checks what the user would
 * see. Each test launches activities, clicks menu items, buttons and dialog buttons, and fills
 * fields. It then checks the log text, view visibility, started intents and the core's own
 * answers. WalletAppTest supplies a shared password and local RPC endpoint, a helper that makes
 * wallets straight through the core and can fund them from the faucet, and an after-test call to
 * SendCoordinator.acknowledge. Screens are chained by taking the intent from
 * shadowOf(...).nextStartedActivity and passing it to Robolectric.buildActivity, or by handing a
 * result back with receiveResult.
 */
package com.telviza.wallet

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telviza.wallet.main.refreshWallets
import com.telviza.wallet.main.showAboutDialog
import com.telviza.wallet.main.showFeatureSettingsDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import uniffi.pi_wallet_mobile.NewWallet
import java.io.File

/** Setup shared by the wallet tests: wallets made through the core, funds from the faucet. */
abstract class WalletAppTest : AppTest() {
    /**
     * Every wallet made by newWallet uses this password, so a test can unlock any of them by
     * typing it.
     */
    val PW = "correct-horse-battery"
    /**
     * Local node endpoint; newWallet sets it on the core before a faucet claim, and the balance
     * test types it into the RPC field and checks the core stored it.
     */
    val RPC = "ws://127.0.0.1:9944"

    /**
     * Runs after every test, including those that never send, so each test starts with the send
     * coordinator acknowledged.
     */
    @After
    fun ackSend() = SendCoordinator.acknowledge()

    /** A wallet made through the core (setup, not the job under test), given the 1 π gift of device [gift]. */
    fun newWallet(label: String, gift: Char? = null): NewWallet {
        val c = core()
        // createWallet leaves the new phrase readable through getTemporarySeed, as
        // seedBackupThenConfirm relies on; setup has no use for it, so it is cleared at once.
        val w = c.createWallet(label, PW).also { c.clearTemporarySeed() }
        // The URL is set first because a balance query with none configured fails with the
        // rpc-not-configured reason; faucetClaim suspends, hence runBlocking, and its amount "1"
        // is why funded wallets later read "1 π".
        if (gift != null) { c.setRpcUrl(RPC); runBlocking { c.faucetClaim(dev(gift), w.address, "1") } }
        return w
    }

    /**
     * The decor view holds the whole window, so helpers that walk a view tree from here also reach
     * views outside the content layout.
     */
    fun Activity.root(): View = window.decorView
}

/** One test for each wallet job of jobs.md (2–12), each driven through the app's views and dialogs. */
class WalletTest : WalletAppTest() {
    /**
     * Items are read by index and filtered to visible ones, so the list keeps menu order and an
     * equality check also checks that order.
     */
    private fun MainActivity.shownMenu(): List<Int> =
        views.toolbar.menu.let { m -> (0 until m.size()).map { m.getItem(it) }.filter { it.isVisible }.map { it.itemId } }

    @Test
    fun optionsMenuFollowsWalletsAndToggles() {
        val a = launchMain()
        // With no wallets, launch opens a prompt offering to create one; the negative button
        // dismisses it.
        dialog().click(BUTTON_NEGATIVE)
        assertEquals(listOf(R.id.menu_create_wallet, R.id.menu_import_wallet), a.shownMenu())
        newWallet("A")
        // The wallet was added through the core behind the running activity, so its list and menu
        // are reloaded explicitly before checking.
        a.refreshWallets(); idle()
        assertTrue(a.shownMenu().containsAll(listOf(R.id.menu_explorer, R.id.menu_escrow, R.id.menu_about, R.id.menu_settings)))
        FeatureToggles.setExplorerEnabled(a, false); FeatureToggles.setEscrowEnabled(a, false)
        // The toggles are only stored; rebuilding the options menu is what makes the hidden items
        // drop out.
        a.invalidateOptionsMenu(); idle()
        assertFalse(a.shownMenu().contains(R.id.menu_explorer) || a.shownMenu().contains(R.id.menu_escrow))
        val menu = a.views.toolbar.menu
        menu.performIdentifierAction(R.id.menu_about, 0); idle()
        // The about dialog's first line of text is its title.
        assertEquals(s(R.string.s_about), dialog().text().lines().first())
        menu.performIdentifierAction(R.id.menu_settings, 0); idle()
        assertTrue(dialog().text().contains(s(R.string.s_feature_settings)))
        menu.performIdentifierAction(R.id.menu_create_wallet, 0); idle()
        assertTrue(dialog().text().contains(s(R.string.s_set_a_wallet_password)))
        // These two items start activities instead of opening dialogs, so the check is the class
        // of the next started intent's component.
        for ((id, cls) in listOf(R.id.menu_import_wallet to ImportActivity::class, R.id.menu_escrow to EscrowActivity::class)) {
            menu.performIdentifierAction(id, 0); idle()
            assertEquals(cls.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun featureSettingsSaveAndApply() {
        val a = launchMain()
        dialog().click(BUTTON_NEGATIVE)
        newWallet("A"); a.refreshWallets()
        FeatureToggles.setLanEnabled(a, false)
        a.showFeatureSettingsDialog()
        val d = dialog()
        // Switches come back in view order, nine of them, matching the order named in the comment
        // below.
        val sw = all(d.window!!.decorView).filterIsInstance<SwitchCompat>()
        // meshRpc, meshBlock, lan, explorer, biometric, then the added referral, escrow, auto-pick, node address
        assertEquals(listOf(true, true, false, true, true, true, true, false, false), sw.map { it.isChecked })
        // Indices 0 (meshRpc) and 2 (lan) are left alone. Flipping the rest turns meshBlock,
        // explorer, biometric, referral and escrow from true to false, and auto-pick and node
        // address from false to true, giving the expected list below.
        for (i in listOf(1, 3, 4, 5, 6, 7, 8)) sw[i].toggle()
        // The values are read back through FeatureToggles, so this checks the saved state and not
        // just the switch positions.
        d.click(BUTTON_POSITIVE)
        assertEquals(listOf(true, false, false, false, false, false, false, true, true), listOf(
            FeatureToggles.isMeshRpcEnabled(a), FeatureToggles.isMeshBlockEnabled(a), FeatureToggles.isLanEnabled(a),
            FeatureToggles.isExplorerEnabled(a), FeatureToggles.isBiometricEnabled(a), FeatureToggles.isReferralEnabled(a),
            FeatureToggles.isEscrowEnabled(a), FeatureToggles.isAutoPickObserver(a), FeatureToggles.isRpcFieldShown(a)))
        with(a.views) {
            // After saving, the main screen's views follow the new toggles without a relaunch:
            // four are hidden and the RPC field with its label is shown.
            assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE),
                listOf(btnExplorer, btnBlockTip, lanSection, useBiometric, rpc, rpcLabel).map { it.visibility })
        }
        val menu = a.shownMenu()
        assertTrue(listOf(R.id.menu_explorer, R.id.menu_block_tip, R.id.menu_escrow, R.id.menu_referral).none { it in menu })
        assertTrue(R.id.menu_about in menu)
    }

    @Test
    fun aboutShowsVersionAndLinks() {
        val a = launchMain()
        a.showAboutDialog()
        val d = dialog()
        assertTrue(d.text().contains("PI Wallet v1.0"))
        val tv = all(d.window!!.decorView).filterIsInstance<android.widget.TextView>().first { it.text.startsWith("PI Wallet") }
        // The links are read from the URL spans of the version text, so this checks they are
        // clickable and not just present as text.
        assertEquals(listOf("https://github.com/example-project", "https://discord.gg/example"), tv.urls.map { it.url })
    }

    @Test
    fun createWalletOpensSeedScreenAndListsIt() {
        val a = launchMain()
        dialog().click(BUTTON_POSITIVE)   // "create one?" → yes
        val d = dialog()
        // fields returns the dialog's edit fields in layout order: label, password, repeated
        // password.
        val (name, pw1, pw2) = d.fields()
        name.setText("Savings"); pw1.setText(PW); pw2.setText(PW)
        d.click(BUTTON_POSITIVE)
        assertFalse(d.isShowing)
        // Creation runs off the click, so the test waits for the log line before looking for the
        // started screen.
        until { a.log().contains("Wallet created") }
        val seedIntent = shadowOf(a).nextStartedActivity
        assertEquals(SeedActivity::class.java.name, seedIntent.component!!.className)
        val address = seedIntent.getStringExtra(SeedActivity.EXTRA_ADDRESS)!!
        assertTrue(a.log().contains(s(R.string.s_wallet_created_address, address)))
        // The phrase is handed to the seed screen through SeedHolder; take returns it and it must
        // hold twelve words.
        assertEquals(12, SeedHolder.take()!!.split(" ").size)
        // A short wait lets the refreshed wallet list reach the spinner.
        idleFor(300)
        assertEquals(listOf("Savings" to address), a.wallets.map { it.label to it.address })
        assertEquals(1, a.views.spinner.count)
    }

    @Test
    fun seedBackupThenConfirm() {
        val c = core()
        val w = c.createWallet("A", PW)
        val seed = c.getTemporarySeed()!!
        val words = seed.split(" ")
        // The phrase is handed over the same way the create flow does before starting
        // SeedActivity.
        SeedHolder.set(seed)
        val sc = Robolectric.buildActivity(SeedActivity::class.java,
            Intent(app, SeedActivity::class.java).putExtra(SeedActivity.EXTRA_ADDRESS, w.address)).setup()
        val sa = sc.get()
        val shown = texts(sa.root())
        // Each word is shown with its 1-based number and two spaces, e.g. "1.  " followed by the
        // first word.
        words.forEachIndexed { i, word -> assertTrue(shown.contains("${i + 1}.  $word")) }
        assertTrue(shown.any { it.contains(w.address) })
        val done = all(sa.root()).filterIsInstance<Button>().last()
        // The last button (Done) stays disabled for at least 9 s and is enabled by 10 s.
        idleFor(9_000)
        assertFalse(done.isEnabled)
        idleFor(1_000)
        assertTrue(done.isEnabled)
        done.performClick()
        val confirmIntent = shadowOf(sa).nextStartedActivity
        val ca = Robolectric.buildActivity(SeedConfirmActivity::class.java, confirmIntent).setup().get()
        val asked = all(ca.root()).filterIsInstance<EditText>()
        assertEquals(3, asked.size)
        // Each hint ends with the 1-based word number; a hint ending in 7 gets words[6]. The word
        // is upper-cased and given a trailing space, so confirmation must ignore case and
        // surrounding whitespace.
        for (f in asked) f.setText(words[f.hint.toString().substringAfterLast(' ').toInt() - 1].uppercase() + " ")
        clickText(ca.root(), s(R.string.s_confirm))
        assertTrue(ca.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(ca).resultCode)
        // Handing the OK result back to the seed screen is what makes it finish.
        shadowOf(sa).receiveResult(confirmIntent, Activity.RESULT_OK, null)
        assertTrue(sa.isFinishing)
        sc.pause().stop()
        // Once the seed screen is stopped, both the core's temporary phrase and SeedHolder end up
        // empty.
        until { c.getTemporarySeed() == null }
        assertNull(SeedHolder.take())
    }

    @Test
    fun importWalletRestoresSameAddress() {
        val c = core()
        val orig = c.createWallet("Orig", PW)
        val seed = c.getTemporarySeed()!!
        val a = launchMain()
        a.views.btnImport.performClick()
        val intent = shadowOf(a).nextStartedActivity
        val ia = Robolectric.buildActivity(ImportActivity::class.java, intent).setup().get()
        val (phrase, label, pw1, pw2) = all(ia.root()).filterIsInstance<EditText>()
        // Spaces and newlines are added around every word, so restoring must normalise whitespace
        // to reach the same address.
        phrase.setText("  " + seed.replace(" ", " \n ") + "\n")
        label.setText("Restored"); pw1.setText("another long password"); pw2.setText("another long password")
        clickText(ia.root(), s(R.string.s_restore))
        until { ia.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(ia).resultCode)
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null)
        assertTrue(a.log().contains(s(R.string.s_wallet_restored_unlock_it_with)))
        // Importing the same phrase adds a second entry with the same address rather than
        // replacing the first, listed after it.
        assertEquals(listOf("Orig" to orig.address, "Restored" to orig.address), a.wallets.map { it.label to it.address })
        assertEquals(2, a.views.spinner.count)
    }

    /**
     * ProcessLifecycleOwner is process-wide: AppInitializer attached it to the first test's app only,
     * and it still counts the activities earlier tests left started. Attach it here as in a fresh process.
     */
    private fun freshProcessLifecycle() {
        val o = androidx.lifecycle.ProcessLifecycleOwner.get()
        // Reflection puts the owner's counters at zero and marks pause and stop as already sent,
        // as a new process would have them.
        for ((f, v) in listOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true))
            o.javaClass.getDeclaredField(f).apply { isAccessible = true }.set(o, v)
        androidx.lifecycle.ProcessLifecycleInitializer().create(app)
    }

    @Test
    fun unlockThenLockWhenAppGoesToBackground() {
        // Needed before launch so that stopping the only started activity counts as the app going
        // to the background.
        freshProcessLifecycle()
        val w = newWallet("A")
        val a = launchMain()
        a.views.password.setText(PW)
        a.views.btnUnlock.performClick()
        until { a.log().contains(s(R.string.s_unlocked_address, w.address, "")) }
        assertEquals(w.address, a.views.walletAddress.text.toString())
        assertEquals(w.address, core().currentAddress())
        mainCtl.pause().stop()
        // ProcessLifecycleOwner reports the stop only after a short delay, so the test waits
        // before checking the wallet was locked.
        idleFor(1_000)
        assertNull(core().currentAddress())
    }

    @Test
    fun balanceNeedsRpcUrlThenShowsAccount() {
        val w = newWallet("A", gift = 'a')
        // newWallet set the RPC URL for the gift, so endpoints are cleared to start the balance
        // check with none configured.
        core().clearRpcEndpoints()
        runBlocking { core().unlock(w.id, PW) }
        val a = launchMain()
        a.views.btnBalance.performClick()
        until { a.log().contains(s(R.string.s_error_invalid_balance, "reason=" + s(R.string.s_rpc_url_not_configured))) }
        // The error must give the missing URL as its reason without adding the mesh-bridge hint.
        assertFalse(a.log().contains(s(R.string.s_n_n_the_mesh_bridge).trim()))
        a.views.rpc.setText(RPC)
        a.views.btnBalance.performClick()
        // Typing the URL and asking again gives address, available 1 and locked 0; the URL is also
        // stored in the core.
        until { a.log().contains(s(R.string.s_address_navailable_pi_nlocked_pi, w.address, "1", "0")) }
        assertEquals(RPC, core().rpcUrl())
        assertEquals("1 π", a.views.balanceAmount.text.toString())
    }

    @Test
    fun lockedBalanceWatcherFollowsSelectionAndRefreshes() {
        val first = newWallet("A", gift = 'a')
        val second = newWallet("B")
        val a = launchMain()
        // The balance shows for the selected wallet without unlocking; the check near the end
        // confirms nothing is unlocked.
        until { a.views.balanceAmount.text.toString() == "1 π" }
        a.views.spinner.setSelection(1)
        until { a.views.balanceAmount.text.toString() == "0 π" }
        runBlocking { core().faucetClaim(dev('b'), second.address, "1") }
        // After the second wallet is funded, its shown balance stays "0 π" for 25 s and is updated
        // by 30 s.
        idleFor(25_000)
        assertEquals("0 π", a.views.balanceAmount.text.toString())
        idleFor(5_000)
        until { a.views.balanceAmount.text.toString() == "1 π" }
        assertNull(core().currentAddress())
        assertEquals(listOf(first.address, second.address), a.wallets.map { it.address })
    }

    @Test
    fun sendPaysRecipient() {
        val me = newWallet("A", gift = 'a')
        val to = newWallet("B")
        runBlocking { core().unlock(me.id, PW) }
        val a = launchMain()
        a.views.btnSend.performClick()
        val d = dialog()
        val (toField, amount) = d.fields()
        toField.setText(to.address); amount.setText("0.25")
        d.click(BUTTON_POSITIVE)
        // Sending to an account that has never existed adds a warning to the confirm dialog.
        val confirm = awaitDialog(s(R.string.s_confirm_send))
        assertTrue(confirm.text().contains(s(R.string.s_this_account_has_never_had)))
        val labels = mutableListOf<String>()
        // The watcher records each label the send button takes after confirming, so the first one
        // recorded must be the in-progress text.
        a.views.btnSend.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(e: android.text.Editable?) {}
            override fun beforeTextChanged(t: CharSequence?, st: Int, c: Int, n: Int) {}
            override fun onTextChanged(t: CharSequence?, st: Int, b: Int, c: Int) { labels += t.toString() }
        })
        confirm.click(BUTTON_POSITIVE)
        awaitDialog(s(R.string.s_sent_pi_to_n_n, "0.25", to.address))
        assertEquals("0.25", runBlocking { core().explorerAccountDetail(to.address).free })
        // The sender's free balance drops by exactly the amount sent: 1 − 0.25 = 0.75.
        assertEquals("0.75", runBlocking { core().explorerAccountDetail(me.address).free })
        // Dismissing the result dialog returns the coordinator to Idle and re-enables the send
        // button.
        dialog().click(BUTTON_POSITIVE)
        assertEquals(SendCoordinator.SendState.Idle, SendCoordinator.state.value)
        assertTrue(a.views.btnSend.isEnabled)
        assertEquals(s(R.string.s_sending_this_can_take_up), labels.first())
    }

    @Test
    fun receiveShowsQrAndShares() {
        val w = newWallet("A")
        val a = launchMain()
        a.views.btnReceive.performClick()
        val d = dialog()
        assertTrue(d.text().contains(s(R.string.s_receive_pi, "A")))
        assertTrue(d.text().contains(w.address))
        assertEquals(w.address, decodeQr(d.window!!.decorView))
        // The neutral button shares the QR image through a chooser that wraps the actual share
        // intent.
        d.getButton(BUTTON_NEUTRAL).performClick(); idle()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        assertEquals(w.address, share.getStringExtra(Intent.EXTRA_TEXT))
        @Suppress("DEPRECATION") val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image goes out as a FileProvider content URI with read permission granted, backed by
        // a non-empty PNG in the cache's shared folder.
        assertEquals("com.telviza.wallet.fileprovider", uri.authority)
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(File(a.cacheDir, "shared/pi_wallet_qr.png").length() > 0)
    }

    /** The text of the QR image shown in [root]. */
    fun decodeQr(root: View): String {
        // Takes the first ImageView whose drawable is a bitmap and copies its ARGB pixels row by
        // row.
        val bmp = (all(root).filterIsInstance<ImageView>().firstNotNullOf { it.drawable as? BitmapDrawable }).bitmap
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // ZXing binarises the luminance and decodes; if no QR code is found, decode throws and the
        // test fails.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).text
    }
}
