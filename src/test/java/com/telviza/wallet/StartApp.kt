package com.telviza.wallet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/**
 * The start command of the README, not part of the test suite: runs the app under Robolectric as
 * Android would (PiApp, then MainActivity, which starts and binds MeshService), idles the main
 * looper until the wallet is ready and the screen settles, then prints what the screen shows and
 * saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Mobile data, not Wi-Fi: autoScanLan then sweeps no subnet.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val mobile = ShadowNetworkCapabilities.newInstance()
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, mobile)
        // What androidx.startup's provider does when an Android process starts.
        AppInitializer.getInstance(app).initializeComponent(ProcessLifecycleInitializer::class.java)

        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        var last = ""
        var settled = System.currentTimeMillis()
        val deadline = settled + 30_000
        while (System.currentTimeMillis() < deadline) {
            looper.idle()
            // MeshService is bound for real (robolectric.bindRealServices); Android also delivers
            // the start that MainActivity asked for with startForegroundService.
            if (a.serviceBound) shadowOf(app).nextStartedService?.let { a.meshSvc?.onStartCommand(it, 0, 1) }
            val now = "${a.serviceBound} ${a.views.out.text} ${ShadowDialog.getLatestDialog()?.isShowing}"
            if (now != last) { last = now; settled = System.currentTimeMillis() }
            if (a.serviceBound && System.currentTimeMillis() - settled > 2_000) break
            Thread.sleep(50)
        }

        println("Title: ${a.supportActionBar?.title}")
        println("Buttons: " + shown(a.window.decorView).filterIsInstance<Button>().joinToString(" | ") { "${it.text}" })
        println("Log (out):\n${a.views.out.text}")
        val d = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        if (d != null) {
            val views = shown(d.window!!.decorView)
            println("Dialog: ${d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text}")
            d.findViewById<TextView>(android.R.id.message)?.let { println("  message: ${it.text}") }
            println("  fields: " + views.filterIsInstance<TextView>().filter { it !is Button && it.hint != null }.joinToString(" | ") { "${it.hint}" })
            println("  buttons: " + views.filterIsInstance<Button>().joinToString(" | ") { "${it.text}" })
        }

        val root = a.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot)
        root.draw(canvas)
        d?.window?.decorView?.let {
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        val png = File("target/start-screen.png")
        png.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    private fun shown(v: View): List<View> =
        if (!v.isShown) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())
}
