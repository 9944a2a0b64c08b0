package com.telviza.wallet

import android.app.Dialog
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import com.telviza.wallet.mesh.MeshNotifier
import hub.HubStandin
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import uniffi.pi_wallet_mobile.PiWallet

/**
 * Starts the app as Android would (PiApp, MainActivity, which starts and binds MeshService) on
 * mobile data, so no test sweeps a real subnet, and helps drive its views and dialogs.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: PiApp get() = RuntimeEnvironment.getApplication() as PiApp
    var hub: HubStandin? = null
    private var ctl: ActivityController<MainActivity>? = null

    @Before
    fun mobileData() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val mobile = ShadowNetworkCapabilities.newInstance()
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, mobile)
        AppInitializer.getInstance(app).initializeComponent(ProcessLifecycleInitializer::class.java)
    }

    @After
    fun stopAll() {
        val svc = ctl?.get()?.meshSvc
        // Destroyed, so the process lifecycle sees the app leave the foreground between tests.
        ctl?.close()
        svc?.onDestroy()
        hub?.stop()
    }

    /** Launches MainActivity and delivers the service start it asked for; returns once bound. */
    fun launchMain(): MainActivity {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        ctl = c
        val a = c.get()
        until { a.serviceBound }
        shadowOf(app).nextStartedService?.let { a.meshSvc?.onStartCommand(it, 0, 1) }
        idle()
        return a
    }

    /** Delivers [qr] as the scanner's result after a tap on the QR button (camera allowed). */
    fun scanQr(a: MainActivity, qr: String) {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        a.views.btnScanQr.performClick()
        val sa = shadowOf(a)
        sa.receiveResult(sa.nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra(com.google.zxing.client.android.Intents.Scan.RESULT, qr))
        idle()
    }

    /** The hub stand-in on the port that PI_WALLET_HUB (set by the build) points the core at. */
    fun startHub(observers: List<String>, nodes: List<String> = emptyList(), apiKey: String? = null) {
        val port = System.getenv("PI_WALLET_HUB").substringAfterLast(':').toInt()
        hub = HubStandin(port, observers, nodes, apiKey)
    }

    /** A second handle on the app's core state, as ImportActivity and SeedActivity open it. */
    fun core(): PiWallet = PiWallet(app.filesDir.absolutePath)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A field ([key]) of the mesh service's notification. */
    fun note(key: String) = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(MeshNotifier.NOTIFICATION_ID).extras.getCharSequence(key).toString()

    /** The main screen's log view. */
    fun MainActivity.log() = views.out.text.toString()

    /** A 64-hex device id (faucet, referral). */
    fun dev(c: Char) = c.toString().repeat(64)

    /** Advances the main looper's clock by [ms], running what falls due (coroutine delays). */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

    /** The controller of the activity [launchMain] started (to stop it, as going to the background). */
    val mainCtl: ActivityController<MainActivity> get() = ctl!!

    /** Runs the main looper until [cond] holds, letting IO work finish in between. */
    fun until(ms: Long = 20_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            idle()
            if (cond()) return
            assertTrue("condition not met in ${ms}ms", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun dialog(): AlertDialog = (ShadowDialog.getLatestDialog() as AlertDialog).also { assertTrue(it.isShowing) }

    fun Dialog.click(which: Int) { (this as AlertDialog).getButton(which).performClick(); idle() }

    /** Picks item [i] of a list dialog. */
    fun Dialog.pick(i: Int) { (this as AlertDialog).listView.performItemClick(null, i, 0); idle() }

    /** Waits until a shown dialog's text holds [want], and returns it. */
    fun awaitDialog(want: String): AlertDialog {
        val shown = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.text().orEmpty() }
        runCatching { until { shown().contains(want) } }.onFailure { throw AssertionError("no dialog with \"$want\" but: ${shown()}") }
        return dialog()
    }

    fun Dialog.text(): String = texts(window!!.decorView).joinToString("\n")

    fun Dialog.fields(): List<EditText> = all(window!!.decorView).filterIsInstance<EditText>()

    fun texts(v: View): List<String> =
        all(v).filter { it is TextView && it !is EditText && it !is Button && it.isShown }.map { (it as TextView).text.toString() }

    fun all(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** Clicks the first shown view whose text is [label]. */
    fun clickText(root: View, label: String) {
        all(root).first { it is TextView && it.isShown && it.text.toString() == label }.performClick()
        idle()
    }

    fun s(id: Int, vararg args: Any?): String = if (args.isEmpty()) Strs.s(id) else Strs.f(id, *args)
}
