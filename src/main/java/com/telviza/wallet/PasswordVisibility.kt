package com.telviza.wallet

import android.content.Context
import android.text.InputType
import android.widget.CheckBox
import android.widget.EditText

/**
 * Shared "show password" checkbox handling for the password EditTexts.
 * The inputType toggle resets the selection, so it's saved/restored to avoid moving the cursor.
 */
object PasswordVisibility {

    /** Bind a checkbox to one or more password fields (default hidden). */
    fun bind(box: CheckBox, vararg fields: EditText) {
        // Set before the listener is attached, so this fires no callback.
        box.isChecked = false
        box.setOnCheckedChangeListener { _, show -> apply(show, *fields) }
    }

    fun apply(show: Boolean, vararg fields: EditText) {
        val variation = if (show)
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        else
            InputType.TYPE_TEXT_VARIATION_PASSWORD
        fields.forEach { field ->
            val start = field.selectionStart
            val end = field.selectionEnd
            // A variation alone carries no input class, so TYPE_CLASS_TEXT is always added.
            field.inputType = variation or InputType.TYPE_CLASS_TEXT
            // Selection is -1 when the field has no cursor, so only non-negative values are
            // restored.
            if (start >= 0 && end >= 0) field.setSelection(start, end)
        }
    }

    /** Create a fully-bound CheckBox. */
    fun checkBox(context: Context, vararg fields: EditText): CheckBox {
        val box = CheckBox(context)
        box.text = Strs.s(R.string.s_show_password)
        box.textSize = 16f
        bind(box, *fields)
        return box
    }
}
