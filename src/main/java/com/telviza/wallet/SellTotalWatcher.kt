/*
 * Recomputes the buyer's total for a sell order after each edit of whichever field it is attached
 * to, from the normalized amount and price fields passed to escrowQuoteTotalLocal.
 */
package com.telviza.wallet

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import uniffi.pi_wallet_mobile.escrowQuoteTotalLocal

class SellTotalWatcher(
    private val total: TextView,
    private val activity: EscrowActivity,
    private val pi: EditText,
    private val price: EditText,
) :
    TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Any exception thrown while normalizing or quoting leaves the total empty rather than
        // escaping the watcher.
        total.text = try {
            Strs.s(R.string.s_total_the_buyer_pays) +
                    escrowQuoteTotalLocal(
                        activity.normDecimal(pi.text),
                        activity.normDecimal(price.text)
                    ) +
                    Strs.s(R.string.s_usdt_rounded_up_excluding_identifying)
        } catch (e: Exception) {
            ""
        }
    }
}
