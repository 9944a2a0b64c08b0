package com.telviza.wallet

import android.app.Dialog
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
        ctl?.get()?.meshSvc?.onDestroy()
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

    /** The hub stand-in on the port that PI_WALLET_HUB (set by the build) points the core at. */
    fun startHub(observers: List<String>, nodes: List<String> = emptyList(), apiKey: String? = null) {
        val port = System.getenv("PI_WALLET_HUB").substringAfterLast(':').toInt()
        hub = HubStandin(port, observers, nodes, apiKey)
    }

    /** A second handle on the app's core state, as ImportActivity and SeedActivity open it. */
    fun core(): PiWallet = PiWallet(app.filesDir.absolutePath)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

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
