/*
 * Builds the About dialog: an AlertDialog holding a padded TextView with tappable web links, whose
 * title and button text come from Strs.
 */
package com.telviza.wallet.main

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.telviza.wallet.MainActivity
import com.telviza.wallet.R
import com.telviza.wallet.Strs

/** Public project links shown in the About dialog. */
const val ABOUT_GITHUB = "https://github.com/example-project"
const val ABOUT_DISCORD = "https://discord.gg/example"

/** Shows the About dialog: app version, project links, and credits. */
fun MainActivity.showAboutDialog() {
    // A lookup failure or a null versionName gives an empty string, which drops the version suffix
    // from the header.
    val version = try {
        packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    } catch (_: Exception) { "" }

    // Converts 20dp to pixels; for example, density 2.0 gives 40 px of padding on each side.
    val pad = (20 * resources.displayMetrics.density).toInt()
    val tv  = TextView(this).apply {
        setPadding(pad, pad, pad, pad)
        textSize   = 15f
        val versionSuffix = if (version.isNotEmpty()) " v$version" else ""
        text       = "PI Wallet$versionSuffix\n\n© Example Team\n\n" +
                "GitHub: $ABOUT_GITHUB\n" +
                "Discord: $ABOUT_DISCORD"
        autoLinkMask   = Linkify.WEB_URLS
        Linkify.addLinks(this, Linkify.WEB_URLS)
        // Without this movement method, the link spans would render but not respond to taps.
        movementMethod = LinkMovementMethod.getInstance()
    }
    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_about))
        .setView(tv)
        .setPositiveButton(Strs.s(R.string.s_close), null)
        .show()
}
