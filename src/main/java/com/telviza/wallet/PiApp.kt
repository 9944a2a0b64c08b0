package com.telviza.wallet

import android.app.Application
import android.content.res.Configuration
import uniffi.pi_wallet_mobile.setDeviceLanguage

/**
 * Application subclass — initializes the [Strs] string registry, and syncs the
 * device's current locale to the Rust engine (so internal Rust strings also
 * follow the system language).
 */
class PiApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Strs.init(this)
        syncRustLanguage(resources.configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        syncRustLanguage(newConfig)
    }

    /** Pass the device locale priority list (BCP-47) to Rust. Best-effort: failures are ignored. */
    private fun syncRustLanguage(config: Configuration) {
        // Priority order is kept: locales en-US then fr-FR give "en-US,fr-FR".
        val tags = config.locales.let { locales ->
            (0 until locales.size()).joinToString(",") { locales[it].toLanguageTag() }
        }
        // Any exception from the Rust call is dropped, so a language sync never crashes startup or
        // a configuration change.
        runCatching {
            setDeviceLanguage(tags)
        }
    }
}
