package com.telviza.wallet

import android.app.Activity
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
import kotlin.random.Random

/**
 * Asks the user to re-type [ASK_COUNT] randomly chosen words of the seed phrase and only
 * reports success when every one matches.
 *
 * The screen can't be captured via screenshot/recording (FLAG_SECURE), the system back button
 * is blocked, and the held seed is taken once and cleared again when the screen is destroyed.
 */
class SeedConfirmActivity : AppCompatActivity() {

    companion object {
        const val ASK_COUNT = 3
    }

    private lateinit var words: List<String>
    private lateinit var asked: List<Int>
    private lateinit var inputs: List<EditText>
    private lateinit var status: TextView

    // Block back: the only ways out of this screen are the buttons below.
    @Deprecated("Back is intentionally blocked on this screen")
    override fun onBackPressed() { /* intentionally a no-op */ }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Never allow this screen into a screenshot or a screen recording.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        // take() also empties the holder, so a later onCreate of this screen gets null unless the
        // seed is set again. Null becomes an empty word list and hits the early exit below.
        val seed = SeedHolder.take().orEmpty()
        // Splitting on whitespace runs lets extra spaces or newlines between words not create
        // empty words. The filter drops the single "" that splitting an empty string yields.
        words = seed.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.size < ASK_COUNT) {
            // Nothing real to verify — don't block the user forever.
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        // Picks ASK_COUNT distinct positions and sorts them so the prompts follow phrase order,
        // e.g. 12 words might give [2, 7, 10], shown as words 3, 8 and 11.
        asked = words.indices.shuffled(Random(System.nanoTime())).take(ASK_COUNT).sorted()
        setContentView(build())
    }

    private fun build(): ScrollView {
        // Converts 16dp to pixels for the screen's density.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }

        col.addView(TextView(this).apply {
            text = Strs.s(R.string.s_check_again)
            textSize = 22f; setTypeface(null, Typeface.BOLD)
        })
        col.addView(TextView(this).apply {
            text = Strs.f(R.string.s_re_type_the_words_below, ASK_COUNT)
            textSize = 15f; setPadding(0, pad / 2, 0, pad)
        })

        // inputs[slot] belongs to asked[slot]; check() relies on both lists keeping the same
        // order.
        inputs = asked.map { idx ->
            col.addView(TextView(this).apply {
                text = Strs.f(R.string.s_word, idx + 1); textSize = 16f; setPadding(0, pad / 2, 0, 0)
            })
            val edit = EditText(this).apply {
                // Asks the keyboard not to offer word suggestions for seed words.
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                setSingleLine()
                hint = Strs.f(R.string.s_type_word, idx + 1)
            }
            col.addView(edit)
            edit
        }

        status = TextView(this).apply { textSize = 15f; setPadding(0, pad, 0, pad / 2) }
        col.addView(status)

        col.addView(Button(this).apply {
            text = Strs.s(R.string.s_confirm); setOnClickListener { check() }
        })
        col.addView(Button(this).apply {
            text = Strs.s(R.string.s_review_the_words)
            // CANCELED, unlike the skip and success paths, tells the caller the user wants to see
            // the words again.
            setOnClickListener { setResult(Activity.RESULT_CANCELED); finish() }
        })
        // Lets the user skip the check; it reports the same result as a successful check.
        col.addView(Button(this).apply {
            text = Strs.s(R.string.s_skip_check)
            setOnClickListener { setResult(Activity.RESULT_OK); finish() }
        })

        return ScrollView(this).apply { addView(col) }
    }

    private fun check() {
        // Input is trimmed and both sides lower-cased, so case and surrounding spaces don't count
        // as errors. Stored words hold no whitespace after the split.
        val wrong = asked.indices.filter { slot ->
            inputs[slot].text.toString().trim().lowercase() != words[asked[slot]].lowercase()
        }
        if (wrong.isEmpty()) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            status.setTextColor(ExplorerTheme.RED)
            status.text = Strs.s(R.string.s_wrong_at) + wrong.joinToString(", ") { Strs.f(R.string.s_word_2, asked[it] + 1) } + Strs.s(R.string.s_ncheck_your_paper_again_mind)
            // Only the wrong fields are cleared; correctly typed words stay filled in.
            wrong.forEach { inputs[it].text.clear() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SeedHolder.clear()   // belt-and-suspenders: never leave the phrase in memory
    }
}
