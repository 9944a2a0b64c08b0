package com.telviza.wallet

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uniffi.pi_wallet_mobile.PiWallet

/**
 * One-time seed display screen. Reads the seed from [SeedHolder].
 */
class SeedActivity : AppCompatActivity() {

    private lateinit var wallet: PiWallet
    private lateinit var btnDone: Button

    private var seed = ""

    // Launched from the Done button; this screen finishes once the confirm
    // step reports success.
    private val confirmLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
            if (r.resultCode == RESULT_OK) finish()
        }

    // "Save to your phone": the user picks the destination via the system
    // document picker. The Uri references exactly the file the user chose.
    private val saveLauncher =
        registerForActivityResult(object : ActivityResultContracts.CreateDocument() {
            override fun createIntent(context: android.content.Context, input: String) =
                super.createIntent(context, input).setType("text/plain")
        }) { uri ->
            if (uri == null) return@registerForActivityResult
            try {
                // "wt" truncates the file, so choosing an existing longer file leaves no stale
                // tail after the new text.
                contentResolver.openOutputStream(uri, "wt")?.use {
                    it.write(backupText().toByteArray(Charsets.UTF_8))
                }
                Toast.makeText(
                    this,
                    Strs.s(R.string.s_saved_ok),
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
                // Message only - never the seed.
                Toast.makeText(
                    this,
                    Strs.f(R.string.s_save_failed, e.message),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    private fun backupText(): String {
        // This is the same splitting as buildView, so the file's numbering matches the screen. For
        // example, "  apple  bee\ncat " gives "1. apple", "2. bee", "3. cat", and a blank seed
        // gives no lines.
        val words = seed.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        return buildString {
            append(Strs.s(R.string.s_backup_file_header))
            append("\n\n")
            words.forEachIndexed { i, w -> appendLine("${i + 1}. $w") }
            // The address block is added only when the extra is present and non-empty.
            val address = intent.getStringExtra(EXTRA_ADDRESS).orEmpty()
            if (address.isNotEmpty()) append("\n").append(address).append("\n")
        }
    }

    private fun copyWords() {
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("PI Wallet", seed)
        // Keep the words out of clipboard preview UIs (Android 13+).
        if (Build.VERSION.SDK_INT >= 33) {
            clip.description.extras =
                PersistableBundle().apply { putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true) }
        }
        cm.setPrimaryClip(clip)
        Toast.makeText(
            this,
            Strs.s(R.string.s_copied_words),
            Toast.LENGTH_LONG
        ).show()
        // This timer is tied to lifecycleScope, so it is cancelled if the screen is destroyed
        // first. onStop covers clearing when the screen is finishing. An app in the background
        // can't read the clipboard, so the clearing waits until this screen is in front again.
        lifecycleScope.launch {
            delay(60_000)
            whenResumed { clearClipboardIfOurs() }
        }
    }

    private fun clearClipboardIfOurs() {
        try {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val cur = cm.primaryClip?.getItemAt(0)?.text?.toString()
            // Clear only while the clipboard still holds exactly this seed, so anything the user
            // copied afterwards is left alone.
            if (cur == seed) {
                // clearPrimaryClip exists from API 28; older versions overwrite the clipboard with
                // an empty clip instead.
                if (Build.VERSION.SDK_INT >= 28) {
                    cm.clearPrimaryClip()
                } else {
                    cm.setPrimaryClip(ClipData.newPlainText("", ""))
                }
            }
        } catch (e: Exception) {
            // best effort
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No screenshots, no recents thumbnails.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        // One-time read from the holder.
        seed = SeedHolder.take().orEmpty()
        val address = intent.getStringExtra(EXTRA_ADDRESS).orEmpty()
        // Returning here leaves wallet and btnDone uninitialized. onStop touches wallet only
        // inside its try, so the exception from the uninitialized property is swallowed there.
        if (seed.isEmpty()) {
            // Nothing to show: report it and leave.
            Toast.makeText(
                this,
                Strs.s(R.string.s_could_not_read_the_seed),
                Toast.LENGTH_LONG
            ).show()
            finish()
            return
        }
        wallet = PiWallet(filesDir.absolutePath)
        setContentView(buildView(address))
        armDoneButton()
    }

    /** Never leave through the back gesture; only the confirm step finishes this screen. */
    @Deprecated("Back is intentionally blocked on this screen")
    override fun onBackPressed() {}

    private fun buildView(address: String): ScrollView {
        // This is 16 dp in pixels; for example, a density of 2.75 gives 44 px.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        col.addView(TextView(this).apply {
            text = Strs.s(R.string.s_write_these_words_on_paper)
            textSize = 22f
            setTypeface(null, Typeface.BOLD)
        })
        col.addView(TextView(this).apply {
            text = Strs.s(R.string.s_this_is_the_only_backup)
            textSize = 15f
            setTextColor(ExplorerTheme.RED)
            setPadding(0, pad / 2, 0, pad)
        })

        // The words, numbered.
        val words = seed.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#F3F0FA"))
            setPadding(pad, pad, pad, pad)
        }
        words.forEachIndexed { i, w ->
            box.addView(TextView(this).apply {
                text = "${i + 1}.  $w"
                setTextColor(Color.parseColor("#111111"))
                textSize = 20f
                typeface = Typeface.MONOSPACE
                setPadding(0, 6, 0, 6)
                setTextIsSelectable(true)
            })
        }
        col.addView(box)

        if (address.isNotEmpty()) {
            col.addView(TextView(this).apply {
                text = Strs.f(R.string.s_nwallet_address_n, address)
                textSize = 12f
                typeface = Typeface.MONOSPACE
                setTextIsSelectable(true)
            })
        }

        col.addView(TextView(this).apply {
            text = Strs.s(R.string.s_write_the_words_down_by)
            textSize = 12f
            gravity = Gravity.START
            setTextColor(Color.parseColor("#D32F2F"))
            setPadding(0, 0, 0, pad)
        })

        col.addView(Button(this).apply {
            text = Strs.s(R.string.s_save_to_phone)
            textSize = 18f
            setOnClickListener { saveLauncher.launch("pi-wallet-recovery-words.txt") }
        })

        col.addView(Button(this).apply {
            text = Strs.s(R.string.s_copy_words)
            textSize = 18f
            setOnClickListener { copyWords() }
        })

        btnDone = Button(this).apply {
            // The button stays disabled until armDoneButton finishes its countdown.
            isEnabled = false
            setOnClickListener {
                // Hand the seed to the confirm screen through the holder.
                SeedHolder.set(seed)
                confirmLauncher.launch(Intent(this@SeedActivity, SeedConfirmActivity::class.java))
            }
        }
        col.addView(btnDone)
        return ScrollView(this).apply { addView(col) }
    }

    private fun armDoneButton() {
        lifecycleScope.launch {
            // With ARM_SECONDS = 10 the label counts from 10 down to 1, one second each, so Done
            // enables after about ten seconds. The loop stops if the screen is destroyed.
            for (s in ARM_SECONDS downTo 1) {
                btnDone.text = Strs.f(R.string.s_i_have_written_them_down, s)
                delay(1_000)
            }
            btnDone.text = Strs.s(R.string.s_i_have_written_them_down_2)
            btnDone.isEnabled = true
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving for good: drop our clipboard copy and the daemon's temporary seed.
        if (isFinishing) {
            clearClipboardIfOurs()
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    wallet.clearTemporarySeed()
                } catch (_: Exception) {
                }
            }
            SeedHolder.clear()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Same cleanup of the temporary seed when the screen is destroyed for good.
        if (isFinishing) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    wallet.clearTemporarySeed()
                } catch (_: Exception) {
                }
            }
            SeedHolder.clear()
        }
    }

    companion object {
        const val EXTRA_ADDRESS = "address"

        // Forced reading time, in seconds, before Done enables.
        const val ARM_SECONDS = 10
    }
}
