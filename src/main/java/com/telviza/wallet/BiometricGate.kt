package com.telviza.wallet

import android.app.Activity
import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal

/**
 * Optional biometric check before a password unlock, through the system's own biometric manager
 * and prompt. Devices older than Android 10 have no biometric manager and count as NO_HARDWARE.
 */
object BiometricGate {
    enum class Availability { READY, NO_HARDWARE, UNAVAILABLE, NOT_ENROLLED }

    /** Whether a fingerprint or face (weak biometric class or better) can be used right now. */
    fun checkAvailability(ctx: Context): Availability {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return Availability.NO_HARDWARE
        val bm = ctx.getSystemService(BiometricManager::class.java) ?: return Availability.NO_HARDWARE
        @Suppress("DEPRECATION")
        val status = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) else bm.canAuthenticate()
        return when (status) {
            BiometricManager.BIOMETRIC_SUCCESS -> Availability.READY
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> Availability.NOT_ENROLLED
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> Availability.NO_HARDWARE
            // Sensor busy or locked out, security update required, unknown status.
            else -> Availability.UNAVAILABLE
        }
    }

    /**
     * Shows the system biometric prompt. Callers check [checkAvailability] first (READY implies
     * Android 10+). Both callbacks run on the main thread; a rejected finger only lets the user
     * retry, while an error, a cancel or the "use password" button reports its reason.
     */
    fun authenticate(activity: Activity, onSuccess: () -> Unit, onFailure: (String) -> Unit) {
        val main = activity.mainExecutor
        val usePassword = Strs.s(R.string.s_use_password)
        BiometricPrompt.Builder(activity)
            .setTitle(Strs.s(R.string.s_authenticate_to_unlock_wallet))
            .setSubtitle(Strs.s(R.string.s_use_the_fingerprint_or_face))
            .setNegativeButton(usePassword, main) { _, _ -> onFailure(usePassword) }
            .build()
            .authenticate(CancellationSignal(), main, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) = onSuccess()
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) =
                    onFailure(errString?.toString() ?: "error $errorCode")
            })
    }
}
