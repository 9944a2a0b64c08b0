package com.telviza.wallet.mesh

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.PowerManager
import com.telviza.wallet.MeshService

/**
 * Registers and unregisters OS-level listeners that drive wallet reconnect policy:
 * screen on/off, Doze idle mode transitions, and network connectivity changes.
 */
internal class MeshOsWatchers(private val service: MeshService) {

    /**
     * Both are kept so unregister() removes the exact instances that were registered.
     */
    private var screenReceiver: BroadcastReceiver? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    // Last transport + validated state seen by onCapabilitiesChanged, used as a
    // dedup token so repeated callbacks with the same state don't spam the log.
    // null = not yet seen.
    private var lastNetworkCapabilitiesSummary: String? = null

    fun register() {
        // Screen state listener plus Doze enter/exit. Each event is logged; on
        // screen ON the service also checks the connection and reconnects if needed.
        val screenFilter = IntentFilter().apply {
            // Screen on/off broadcasts reach only receivers registered at runtime, so they are
            // registered here.
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
        }
        screenReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                when (intent.action) {
                    Intent.ACTION_SCREEN_ON -> {
                        MeshService.logOsEvent("Screen ON")
                        // Only screen on triggers a liveness check. Screen off and Doze changes
                        // are just logged.
                        service.checkAliveThenMaybeReconnect("screen_on")
                    }
                    Intent.ACTION_SCREEN_OFF -> {
                        MeshService.logOsEvent("Screen OFF")
                    }
                    PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED -> {
                        // The broadcast carries no state, so isDeviceIdleMode is read to tell
                        // entering Doze from leaving it.
                        val pm = service.getSystemService(Context.POWER_SERVICE) as PowerManager
                        MeshService.logOsEvent(
                            if (pm.isDeviceIdleMode) "Entered Doze mode (deep sleep)"
                            else "Left Doze mode"
                        )
                    }
                }
            }
        }
        service.registerReceiver(screenReceiver, screenFilter)

        // Default network listener. onLost is only logged. onAvailable and
        // capability changes notify the wallet (when ready); capability changes
        // are deduplicated on transport + validated state.
        val cm = service.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) {
                MeshService.logOsEvent("⚠ Network LOST (onLost)")
            }
            override fun onAvailable(network: Network) {
                MeshService.logOsEvent("Network BACK (onAvailable)")
                // Until walletReady is set, network events are only logged and the wallet is not
                // notified.
                if (service.walletReady) {
                    service.wallet.notifyNetworkOrForegroundChanged("network_available")
                }
            }
            override fun onCapabilitiesChanged(
                network: Network,
                caps: NetworkCapabilities
            ) {
                // Summarise transport + validated bit for dedup.
                val type = if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) "WiFi"
                    else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) "Mobile"
                    else "other"
                val validated = caps.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                )
                // An example summary is "WiFi:true". A change in the validated bit alone, such as
                // "WiFi:false" to "WiFi:true", counts as new and notifies the wallet.
                val summary = type + ":" + validated
                // A repeat of the same summary returns early, with no log entry and no wallet
                // notification.
                if (summary == lastNetworkCapabilitiesSummary) {
                    return
                }
                lastNetworkCapabilitiesSummary = summary
                MeshService.logOsEvent(
                    "Network type changed/confirmed: $type"
                )
                if (service.walletReady) {
                    service.wallet.notifyNetworkOrForegroundChanged("capabilities_changed")
                }
            }
        }
        try {
            // If this throws, screen watching stays active but no network events arrive.
            cm.registerDefaultNetworkCallback(networkCallback!!)
        } catch (_: Throwable) {
            // Registration failure is ignored so it cannot crash the service.
        }
    }

    fun unregister() {
        // Each removal has its own try, so a failure in one never skips the other.
        try { screenReceiver?.let { service.unregisterReceiver(it) } } catch (_: Throwable) {}
        try {
            val cm = service.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            networkCallback?.let { cm.unregisterNetworkCallback(it) }
        } catch (_: Throwable) {}
    }
}
