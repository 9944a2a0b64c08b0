package com.telviza.wallet.main

import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.telviza.wallet.FeatureToggles
import com.telviza.wallet.MainActivity
import com.telviza.wallet.MeshService
import com.telviza.wallet.R
import com.telviza.wallet.Strs
import com.telviza.wallet.mesh.selectPeerAndConnect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The observer picker. When the hub reports several Observers and none is pinned, MeshService
 * connects to none of them and waits for the user: the picker lists them, can measure each one's
 * ping through a test bridge, and a pick pins that Observer and connects through it.
 */

/** The Observers the hub reported, as read from the mesh log; empty when it gave no list. */
private fun MainActivity.hubObservers(): List<String> =
    MeshService.parsePeerListFromLog(runCatching { wallet.meshDebugLog() }.getOrDefault(emptyList()))

/** Not connected, and the hub lists several Observers of which none is pinned. */
internal fun MainActivity.isWaitingForObserverChoice(): Boolean {
    val svc = meshSvc ?: return false
    if (svc.isConnected) return false
    val peers = hubObservers()
    return peers.size > 1 && FeatureToggles.pinnedObserverPeer(this) !in peers
}

/** Lists the hub's Observers with their measured ping; tapping one pins it and connects. */
internal fun MainActivity.showObserverPickerDialog() {
    // Before the service binds there is no wallet to read the mesh log from.
    val svc = meshSvc ?: return
    val peers = hubObservers()
    if (peers.isEmpty()) {
        AlertDialog.Builder(this)
            .setTitle(Strs.s(R.string.s_choose_observer))
            .setMessage(Strs.s(R.string.s_no_machine_list_from_the))
            .setPositiveButton(Strs.s(R.string.s_close), null)
            .show()
        return
    }
    // Ping in ms per measured Observer; -1 when its test bridge failed.
    val pings = mutableMapOf<String, Long>()
    var measuring: String? = null
    var job: Job? = null
    val pad = (16 * resources.displayMetrics.density).toInt()
    val header = TextView(this).apply { setPadding(pad, pad, pad, 0) }
    val items = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mutableListOf())
    fun refresh() {
        header.text = Strs.f(R.string.s_showing_machines_hub_reports_measured, peers.size, pings.size) +
            Strs.s(R.string.s_n_nobserver_v_or_later)
        items.clear()
        items.addAll(peers.map { p ->
            val ping = pings[p]
            p + when {
                p == measuring -> "\n" + Strs.s(R.string.s_measuring)
                ping == null -> ""
                ping < 0 -> "\n✗"
                else -> "\n$ping ms"
            }
        })
    }
    refresh()
    val list = ListView(this).apply { adapter = items }
    val box = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        addView(header)
        addView(list)
    }
    val dialog = AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_choose_your_observer))
        .setView(box)
        .setNegativeButton(Strs.s(R.string.s_close), null)
        .setNeutralButton(Strs.s(R.string.s_measure_ping), null) // re-wired below so it does not dismiss
        .create()
    list.setOnItemClickListener { _, _, i, _ ->
        dialog.dismiss()
        FeatureToggles.setPinnedObserverPeer(this, peers[i])
        svc.selectPeerAndConnect(i, peers)
        // The service points the wallet at the mesh shim; the field follows so Balance keeps it.
        views.rpc.setText(MainActivity.MESH_RPC_URL)
    }
    dialog.setOnDismissListener { job?.cancel() }
    dialog.setOnShowListener {
        val measure = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        measure.setOnClickListener {
            // While measuring, the same button stops the run.
            if (job?.isActive == true) { job?.cancel(); return@setOnClickListener }
            val todo = peers.filter { it !in pings }
            if (todo.isEmpty()) {
                Toast.makeText(this, Strs.s(R.string.s_no_unmeasured_machines_left_in), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            measure.text = Strs.s(R.string.s_stop)
            job = lifecycleScope.launch {
                try {
                    for (p in todo) {
                        measuring = p; refresh()
                        // The ping is the time the test bridge takes to come up, under the connect
                        // lock so it never races a real connection.
                        pings[p] = withContext(Dispatchers.IO) {
                            MeshService.connectMutex.withLock {
                                val t0 = System.currentTimeMillis()
                                runCatching { wallet.startMeshBridgeTest("hub.example:9000", p) }
                                    .fold({ System.currentTimeMillis() - t0 }, { -1L })
                            }
                        }
                    }
                } finally {
                    measuring = null; refresh()
                    measure.text = Strs.s(R.string.s_measure_ping)
                }
            }
        }
    }
    dialog.show()
}
