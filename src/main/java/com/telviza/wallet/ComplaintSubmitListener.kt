/*
 * Forwards a dialog button click to submitComplaint, handing over the activity, the four complaint
 * input fields, the dialog and the pressed button.
 */
package com.telviza.wallet

import android.content.DialogInterface
import android.widget.EditText

class ComplaintSubmitListener(
    private val activity: EscrowActivity,
    private val orderField: EditText,
    private val txidField: EditText,
    private val amountField: EditText,
    private val payWalletField: EditText,
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        submitComplaint(activity, orderField, txidField, amountField, payWalletField, dialog, which)
    }
}
