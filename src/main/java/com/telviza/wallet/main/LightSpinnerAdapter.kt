/*
 * Supplies spinner rows from a string list and recolors each TextView that the base ArrayAdapter
 * inflates from the platform's simple spinner layouts.
 */
package com.telviza.wallet.main

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * Light-themed ArrayAdapter for spinners: white background with dark item text,
 * both for the selected view and the drop-down entries.
 */
class LightSpinnerAdapter(context: Context, items: List<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items) {

    init {
        // Without this, the drop-down list would reuse the closed-spinner item layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast holds because both platform layouts have a TextView as their root. The colors
        // are set again on every call because convertView may be a recycled row.
        val v = super.getView(position, convertView, parent) as TextView
        v.setBackgroundColor(Color.WHITE)
        v.setTextColor(Color.parseColor("#222222"))
        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getDropDownView(position, convertView, parent) as TextView
        v.setBackgroundColor(Color.WHITE)
        v.setTextColor(Color.parseColor("#222222"))
        return v
    }
}
