/*
 * Builds a scrollable form for restoring a wallet from a recovery phrase, with an optional name
 * and a device password typed twice. onCreate makes the window secure and creates the PiWallet
 * over the app's files directory before build() assigns the lateinit view fields that doImport
 * reads. The Restore button runs doImport, which checks the input on the main thread, runs
 * importWallet on the IO dispatcher, then returns to the main thread. It either finishes with
 * RESULT_OK or shows the error and re-enables the button.
 */
package com.telviza.wallet

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.pi_wallet_mobile.PiWallet

/**
 * Restore a wallet from a recovery phrase.
 * Returns RESULT_OK to the caller on success.
 */
class ImportActivity : AppCompatActivity() {

    private lateinit var wallet: PiWallet
    private lateinit var seed: EditText
    internal lateinit var label: EditText
    private lateinit var passwordField: EditText
    private lateinit var passwordRepeatField: EditText
    private lateinit var status: TextView
    private lateinit var btn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the recovery phrase and password out of screenshots and the
        // recent-apps preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE,
        )
        wallet = PiWallet(filesDir.absolutePath)
        setContentView(build())
    }

    private fun build(): ScrollView {
        // Converts 16dp to pixels; at density 2.0 pad is 32 and the half-pads used below are 16.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }

        col.addView(TextView(this).apply {
            text = Strs.s(R.string.s_restore_wallet)
            textSize = 22f
            setTypeface(null, Typeface.BOLD)
        })
        col.addView(TextView(this).apply {
            text = Strs.s(R.string.s_enter_your_recovery_words_separated)
            textSize = 14f
            setPadding(0, pad / 2, 0, pad / 2)
        })

        seed = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or
                InputType.TYPE_TEXT_FLAG_MULTI_LINE
            setLines(3)
            hint = Strs.s(R.string.s_e_g_abandon_ability_able)
        }
        col.addView(seed)

        col.addView(TextView(this).apply {
            text = Strs.s(R.string.s_wallet_name_optional); setPadding(0, pad, 0, 0)
        })
        label = EditText(this).apply { setSingleLine(); }
        col.addView(label)

        col.addView(TextView(this).apply {
            text = Strs.s(R.string.s_new_password_for_this_device)
            setPadding(0, pad, 0, 0)
        })
        // The password variation flag masks input; both password fields use the same type.
        passwordField = EditText(this).apply { inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT }
        col.addView(passwordField)
        col.addView(TextView(this).apply { text = Strs.s(R.string.s_re_enter_password) })
        passwordRepeatField = EditText(this).apply { inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT }
        col.addView(passwordRepeatField)
        col.addView(PasswordVisibility.checkBox(this, passwordField, passwordRepeatField))
        col.addView(TextView(this).apply {
            text = Strs.s(R.string.s_this_password_only_encrypts_the)
            textSize = 13f
            setPadding(0, pad / 2, 0, pad / 2)
        })

        status = TextView(this).apply { textSize = 14f }
        col.addView(status)

        btn = Button(this).apply {
            text = Strs.s(R.string.s_restore)
            setOnClickListener { doImport() }
        }
        col.addView(btn)
        col.addView(Button(this).apply {
            text = Strs.s(R.string.s_back)
            setOnClickListener { finish() }
        })

        return ScrollView(this).apply { addView(col) }
    }

    private fun doImport() {
        // Trims and collapses whitespace, so "  abandon\n ability  able " becomes "abandon ability
        // able" and the word count below can split on single spaces.
        val words = seed.text.toString().trim().replace(Regex("\\s+"), " ")
        val pw = passwordField.text.toString()
        val pwRepeat = passwordRepeatField.text.toString()
        // Checks run in order, and only the first failure is shown: empty phrase, then empty
        // password, then mismatched passwords.
        when {
            words.isEmpty() -> return fail(Strs.s(R.string.s_please_enter_the_recovery_phrase))
            pw.isEmpty() -> return fail(Strs.s(R.string.s_please_enter_a_password_to))
            pw != pwRepeat -> return fail(Strs.s(R.string.s_the_two_password_fields_do))
        }
        // Check the word count before encrypting: 12/15/18/21/24 words are accepted.
        val wordCount = words.split(' ').filter { it.isNotEmpty() }.size
        // Only these lengths pass; a 13-word phrase stops here with a message that includes the
        // count 13, and nothing is encrypted.
        if (wordCount !in listOf(12, 15, 18, 21, 24)) {
            return fail(Strs.f(R.string.s_counted_words_a_recovery_phrase, wordCount))
        }
        // Disabling the button stops a second import from starting while one is running; it is
        // re-enabled only on failure.
        btn.isEnabled = false
        status.setTextColor(Color.GRAY)
        status.text = Strs.s(R.string.s_encrypting_this_may_take_a)
        lifecycleScope.launch {
            // importWallet runs off the main thread because it can take a while; a blank name is
            // passed as an empty string after trimming.
            val err = withContext(Dispatchers.IO) {
                try {
                    wallet.importWallet(words, label.text.toString().trim(), pw)
                    null
                } catch (e: Exception) {
                    // A null result means success; any exception becomes its message, or a generic
                    // text when the message is null.
                    e.message ?: Strs.s(R.string.s_unknown_error_2)
                }
            }
            // If the activity closed during the import, no views are touched and no result is set.
            if (isFinishing || isDestroyed) return@launch
            if (err == null) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                btn.isEnabled = true
                fail(err)
            }
        }
    }

    /**
     * Shared by validation and import failures; the message replaces any earlier status text,
     * shown in red.
     */
    private fun fail(msg: String) {
        status.setTextColor(ExplorerTheme.RED)
        status.text = msg
    }
}
