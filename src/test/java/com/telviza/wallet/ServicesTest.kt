/*
 * Tests the welcome gift and the referral program through MainActivity's menus and dialogs,
 * running against the app's wallet core. Small helpers open the gift or referral list and pick an
 * entry by index. Another helper reads back the text of any QR a dialog draws, so one phone's QR
 * can be scanned by the same app. The confirmation flow uses a second PiWallet in its own
 * directory as the invitee's phone. A fixed ANDROID_ID is set before every test, because the gift
 * and referral device ID depends on it.
 */
package com.telviza.wallet

import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telviza.wallet.main.faucetDeviceId
import com.telviza.wallet.main.referralUnitsToPi
import com.telviza.wallet.main.refreshWallets
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import uniffi.pi_wallet_mobile.PiWallet

/** Jobs 27 (welcome gift) and 28 (referral). */
class ServicesTest : AppTest() {
    /**
     * One password for every wallet these tests create and unlock.
     */
    private val pw = "correct horse battery"
    /**
     * 64 hex characters, used as a device other than this phone.
     */
    private val other = "ab".repeat(32)
    /**
     * The observer's mesh address, given to the hub and put in join QRs.
     */
    private val obs = "200:1a2b:3c4d:5e6f:7081:92a3:b4c5:d6e7"

    /**
     * Runs before each test, so giftRefusals can clear the ID without affecting other tests.
     */
    @Before
    fun androidId() { Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1e2d3c4b5a6978") }

    /** A wallet on the app's core (unlocked if asked), with a loopback RPC URL set unless [mesh] will set it. */
    private fun wallet(unlock: Boolean = false, mesh: Boolean = false) = core().run {
        // With mesh true no RPC URL is set, leaving the endpoint to the mesh session.
        if (!mesh) setRpcUrl("ws://127.0.0.1:1")
        createWallet("Mine", pw).also { if (unlock) runBlocking { unlock(it.id, pw) } }
    }

    /**
     * Indices follow the referral menu as used below: 0 own code, 1 enter a code, 2 the step that
     * logs a block number, 3 stats, 4 program status, 5 help.
     */
    private fun MainActivity.referral(item: Int) { onOptionsItemSelected(RoboMenuItem(R.id.menu_referral)); idle(); dialog().pick(item) }

    /**
     * Index 0 claims into a wallet chosen next, and 1 shows the gift status.
     */
    private fun MainActivity.gift(item: Int) { views.btnGift.performClick(); idle(); dialog().pick(item) }

    /** The text of the QR that the dialog draws. */
    private fun AlertDialog.qr(): String {
        // Takes the first ImageView holding a bitmap; firstNotNullOf throws if the dialog draws
        // none.
        val b = all(window!!.decorView).filterIsInstance<ImageView>().firstNotNullOf { (it.drawable as? BitmapDrawable)?.bitmap }
        // Copies every ARGB pixel row by row, the layout RGBLuminanceSource expects.
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        val src = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px)))
        // PURE_BARCODE tells zxing the image contains only the code. decode throws if no QR is
        // found.
        return QRCodeReader().decode(src, mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    @Test
    fun giftPaysOnceIntoTheChosenWalletAndShowsStatus() {
        val w = wallet()
        val a = launchMain()
        // The message both the claim and the later status check are expected to show.
        val paid = s(R.string.s_gift_sent_transaction, "1-0")
        // The first claim pays. The second is refused as already received, and the balance stays
        // "1" after both, so the gift pays once.
        repeat(2) {
            a.gift(0)
            dialog().pick(0)
            assertTrue(dialog().text().contains(w.address))
            dialog().click(BUTTON_POSITIVE)
            awaitDialog(if (it == 0) paid else "already received").click(BUTTON_POSITIVE)
            assertEquals("1", runBlocking { core().explorerAccountDetail(w.address) }.free)
        }
        // The status entry reports the same paid transaction as the claim.
        a.gift(1)
        awaitDialog(paid)
    }

    @Test
    fun giftRefusals() {
        val a = launchMain()
        a.gift(0)
        // With no wallet, claiming is refused before any wallet choice.
        awaitDialog(s(R.string.s_no_wallet_yet_create_or))
        val w = core().createWallet("Mine", pw)
        a.refreshWallets()
        a.gift(0); dialog().pick(0); dialog().click(BUTTON_POSITIVE)
        // The wallet exists but no RPC URL is set, so the claim fails and the error names the
        // claim step.
        assertTrue(awaitDialog(s(R.string.s_rpc_url_not_configured)).text().contains(s(R.string.s_error_2, s(R.string.s_claim_gift), "")))
        // Without an ANDROID_ID, both the claim and the status check fail on the device ID, each
        // with its own message.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, null)
        a.gift(0); dialog().pick(0); dialog().click(BUTTON_POSITIVE)
        awaitDialog(s(R.string.s_could_not_get_the_device))
        a.gift(1)
        awaitDialog(s(R.string.s_could_not_get_the_device_2))
        // Sets an RPC URL only to confirm that none of the refused claims paid: the balance is
        // "0".
        core().setRpcUrl("ws://127.0.0.1:1")
        assertEquals("0", runBlocking { core().explorerAccountDetail(w.address) }.free)
    }

    @Test
    fun referralCodeShareInviterDepositStatsInfoHelp() {
        val w = wallet(unlock = true)
        // A code that belongs to another device, to be entered as this wallet's inviter.
        val inviter = runBlocking { core().referralGetCode(other) }.code
        val a = launchMain()
        runBlocking { core().faucetClaim(a.faucetDeviceId()!!, w.address, "") }
        a.referral(0)
        val mine = awaitDialog(s(R.string.s_your_referral_code)).text()
        // The shown code has groups of 4, 4 and 1 letters or digits.
        val code = Regex("[A-Z0-9]{4}-[A-Z0-9]{4}-[A-Z0-9]").find(mine)!!.value
        assertTrue(mine.contains(w.address.takeLast(6)))
        dialog().click(BUTTON_POSITIVE)
        // Sharing starts a chooser, and the real share intent travels inside EXTRA_INTENT.
        val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(s(R.string.s_my_pi_node_referral_code, code)))
        a.referral(1)
        // The padded code is accepted and the success dialog names it, so spaces are trimmed.
        dialog().fields()[0].setText(" $inviter ")
        dialog().click(BUTTON_POSITIVE)
        assertTrue(awaitDialog("✅").text().contains(inviter))
        a.referral(2)
        dialog().click(BUTTON_POSITIVE)
        assertTrue(awaitDialog("✅").text().contains("block 1"))
        a.referral(3)
        // No invitees yet: count 0, with "0" received and "0" pending.
        awaitDialog(s(R.string.s_invited_people_nreceived_pi_npending, 0, "0", "0"))
        a.referral(4)
        awaitDialog(s(R.string.s_running) + "\n" + s(R.string.s_deadline_not_started_or_unlimited) + "\n" + s(R.string.s_reward_per_referral_pi_n, "1"))
        a.referral(5)
        awaitDialog(s(R.string.s_the_wallet_is_unlocked_n))
    }

    /** My QR, scanned as a friend would (same app code), signs a confirmation QR; I cannot record myself. */
    @Test
    fun referralQrJoinSignsAConfirmationQr() {
        // The hub offers one observer, so the mesh session can pick it without being asked.
        startHub(listOf(obs))
        val w = wallet(unlock = true, mesh = true)
        val a = launchMain()
        // The join QR needs the connected observer, so the test waits for the mesh peer and
        // session first.
        until { a.meshSvc?.currentPeer != null && core().isMeshSessionReady() }
        a.referral(0)
        val code = Regex("[A-Z0-9]{4}-[A-Z0-9]{4}-[A-Z0-9]").find(awaitDialog(s(R.string.s_your_referral_code)).text())!!.value
        // The neutral button of the code dialog draws the join QR.
        dialog().click(BUTTON_NEUTRAL)
        val mine = awaitDialog(s(R.string.s_code_nyour_friend_opens_the, code)).qr()
        val pin = QrPinScanner.parseMesh(mine)!!
        // The join QR carries the referral code and the inviter's address.
        assertEquals(listOf(code, w.address), listOf(pin.refCode, pin.inviter))
        scanQr(a, mine)
        // Scanning your own join QR warns that the inviter is not verified.
        assertTrue(dialog().text().contains(s(R.string.s_inviter_not_verified_n, w.address)))
        dialog().click(BUTTON_POSITIVE)
        // Shown for 15 minutes. The expiry checked below lies 890 to 900 s ahead, allowing up to
        // 10 s of test run time.
        val confirm = awaitDialog(s(R.string.s_show_this_qr_to_the, 15)).qr()
        val c = QrPinScanner.parseRefConfirm(confirm)!!
        val now = System.currentTimeMillis() / 1000
        assertEquals(listOf(w.address, a.faucetDeviceId(), code), listOf(c.invitee, c.deviceId, c.code))
        assertTrue(c.expiresAt in now + 890..now + 900)
        // The signature matches the core's own signature over the QR's observer, device, code and
        // expiry.
        assertEquals(core().referralSignRegistration(pin.refObserver!!, c.deviceId, code, c.expiresAt.toULong()), c.sigHex)
        // Recording one's own confirmation is the inviter's own code: refused as the observer says.
        scanQr(a, confirm)
        dialog().click(BUTTON_POSITIVE)
        awaitDialog("own referral code")
    }

    @Test
    fun referralRecordsAnInviteeFromAConfirmationQr() {
        val w = wallet()
        val a = launchMain()
        // The code belongs to this phone's device ID, so recording a friend counts for this
        // inviter.
        val code = runBlocking { core().referralGetCode(a.faucetDeviceId()!!) }.code
        // The invitee's phone signs on its own core.
        val friend = PiWallet(File(app.cacheDir, "friend").apply { mkdirs() }.absolutePath)
        val f = friend.createWallet("Friend", pw)
        runBlocking { friend.unlock(f.id, pw) }
        // Builds a confirmation QR signed by the friend's core for the given expiry.
        fun confirm(exp: Long) = scanQr(a, "pinode-ref://confirm?invitee=${f.address}&device=$other&code=$code&exp=$exp" +
            "&sig=" + friend.referralSignRegistration("obs", other, code, exp.toULong()))
        val exp = System.currentTimeMillis() / 1000 + 600
        // A valid confirmation is still refused while this wallet is locked.
        confirm(exp)
        awaitDialog(s(R.string.s_unlock_the_wallet_first))
        runBlocking { core().unlock(w.id, pw) }
        // exp - 1200 lies 600 s in the past, so the QR is refused as expired.
        confirm(exp - 1200)
        awaitDialog(s(R.string.s_the_confirmation_qr_has_expired))
        // The same valid QR, once unlocked, shows the friend's address. Confirming records the
        // friend, and the stats then count 1 invitee.
        confirm(exp)
        assertTrue(dialog().text().contains(f.address))
        dialog().click(BUTTON_POSITIVE)
        assertTrue(awaitDialog("✅").text().contains(code))
        a.referral(3)
        awaitDialog(s(R.string.s_invited_people_nreceived_pi_npending, 1, "0", "0"))
    }

    @Test
    fun referralRefusalsAndUnits() {
        // referralUnitsToPi divides by 10^12: 2500000000000 gives 2.5, 1 gives 0.000000000001, and
        // 12000000000000 gives 12. A blank string gives 0, and a non-number is returned unchanged.
        assertEquals(listOf("2.5", "0", "0.000000000001", "12", "n/a"),
            listOf("2500000000000", " ", "1", "12000000000000", "n/a").map(::referralUnitsToPi))
        val a = launchMain()
        // This join QR has a ref but no obs, so it is refused as missing a field.
        val join = "pinode-mesh://connect?addr=$obs&hub=hub.test:1&role=rpc&ref=ABCD-EFGH-J"
        scanQr(a, join)
        awaitDialog(s(R.string.s_this_qr_is_missing_the))
        // With obs present, the next refusal is the locked wallet.
        scanQr(a, "$join&obs=5Obs")
        awaitDialog(s(R.string.s_unlock_the_wallet_before_entering))
        fun enter(code: String) { a.referral(1); dialog().fields()[0].setText(code); dialog().click(BUTTON_POSITIVE) }
        // A blank code is refused before any network call.
        enter("  ")
        awaitDialog(s(R.string.s_no_code_entered))
        // With no RPC URL, the error names the enter-code step.
        enter("ZZZZ-ZZZZ-Z")
        assertTrue(awaitDialog(s(R.string.s_rpc_url_not_configured)).text().contains(s(R.string.s_error_2, s(R.string.s_enter_referral_code), "")))
        // An unlocked wallet with an RPC URL lets the unknown code reach the core, which rejects
        // it by name.
        wallet(unlock = true)
        enter("ZZZZ-ZZZZ-Z")
        awaitDialog("unknown referral code ZZZZ-ZZZZ-Z")
        // No observer is connected, so the neutral button cannot draw the join QR.
        a.referral(0)
        awaitDialog(s(R.string.s_your_referral_code)).click(BUTTON_NEUTRAL)
        awaitDialog(s(R.string.s_not_connected_to_an_observer))
    }
}
