package com.telviza.wallet.mesh

import android.content.Context
import android.os.PowerManager
import com.telviza.wallet.MeshService

/**
 * Holds a PARTIAL_WAKE_LOCK so the CPU keeps running while the mesh connection
 * is active. PARTIAL_WAKE_LOCK keeps the CPU alive but lets the screen turn off normally.
 */
internal class MeshWakeLock(private val context: Context) {

    private var wakeLock: PowerManager.WakeLock? = null

    /** Acquire (or re-arm) the wake lock. Idempotent — safe to call repeatedly. */
    fun acquire() {
        try {
            // The lock is not reference-counted, so each call re-arms the 10-minute timeout
            // without stacking, and one release() frees it.
            val lock = wakeLock ?: run {
                val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PiNode:meshWakeLock")
                    .also { it.setReferenceCounted(false) } // one acquire() → one release()
            }.also { wakeLock = it }
            // Auto-release after 10 min.
            lock.acquire(10 * 60 * 1000L)
        } catch (e: Throwable) {
            MeshService.logOsEvent("✗ Could not hold WakeLock: ${e.message}")
        }
    }

    /** Release the wake lock. Idempotent — safe to call when not held. */
    fun release() {
        try {
            // Checks isHeld because the timeout may already have released the lock.
            wakeLock?.let { if (it.isHeld) it.release() }
        } catch (_: Throwable) {}
        // Cleared so the next acquire() builds a fresh lock.
        wakeLock = null
    }
}
