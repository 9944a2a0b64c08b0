package com.telviza.wallet

import android.content.DialogInterface
import android.widget.EditText

/**
 * Passes the four fields, the dialog and the clicked button index straight to submitComplaint.
 */
class EscrowActivityLambda11(
    private val activity: EscrowActivity,
    private val first: EditText,
    private val second: EditText,
    private val third: EditText,
    private val fourth: EditText,
) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        submitComplaint(activity, first, second, third, fourth, di, i)
    }
}
