package com.telviza.wallet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/** Brand palette + small drawing helpers. */
object ExplorerTheme {

    /** Brand purple. */
    val PURPLE: Int = Color.parseColor("#5C2D91")

    /** Deep purple for the header gradient end. */
    val PURPLE_DARK: Int = Color.parseColor("#3F1D6B")

    /** Page background — a whisper of lavender. */
    val BG: Int = Color.parseColor("#F4F0FA")

    /** Hairline border / divider colour. */
    val BORDER: Int = Color.parseColor("#E1D8F0")

    val TEXT: Int = Color.parseColor("#1F1530")
    val MUTED: Int = Color.parseColor("#6E6384")

    val GREEN: Int = Color.parseColor("#2E7D32")
    val RED: Int = Color.parseColor("#C62828")
    /**
     * Same value as MUTED; changing one does not change the other.
     */
    val GREY: Int = Color.parseColor("#6E6384")
    val GOLD: Int = Color.parseColor("#B26A00")

    /** A faint tint of [color] (≈13% on white) for pill / badge fills. */
    fun tint(color: Int): Int {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        // alpha 34/255 ≈ 13%
        return blendOnWhite(Color.argb(34, r, g, b))
    }

    /**
     * Composites over opaque white per channel: v·a + 255·(1−a). With alpha 34, a≈0.133, so red
     * 0x5C (92) becomes about 233.
     */
    private fun blendOnWhite(argb: Int): Int {
        val a = Color.alpha(argb) / 255f
        // toInt truncates, so a channel can come out one below the rounded value.
        fun ch(v: Int): Int = (v * a + 255 * (1 - a)).toInt()
        return Color.rgb(ch(Color.red(argb)), ch(Color.green(argb)), ch(Color.blue(argb)))
    }

    /** A rounded-rect [GradientDrawable] with a solid [fill] and corner [radiusDp]. */
    fun round(fill: Int, radiusDp: Float, ctx: Context, stroke: Int? = null, strokeDp: Int = 1): GradientDrawable =
        GradientDrawable().apply {
            setColor(fill)
            // Radius is given in dp and scaled to pixels by screen density.
            cornerRadius = radiusDp * ctx.resources.displayMetrics.density
            // Stroke width truncates to whole pixels; below density 1.0, a 1dp stroke becomes 0.
            if (stroke != null) setStroke((strokeDp * ctx.resources.displayMetrics.density).toInt(), stroke)
        }

    /** The purple header gradient (purple → deep purple). */
    fun gradient(ctx: Context): GradientDrawable =
        GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(Color.parseColor("#7B3FC4"), PURPLE_DARK)
        ).apply { cornerRadius = 0f }

    /** A pallet accent colour. */
    fun palletColor(pallet: String): Int = when (pallet) {
        "Balances" -> GREEN
        "System" -> Color.parseColor("#37609A")
        "Staking" -> PURPLE
        "TransactionPayment" -> Color.parseColor("#37609A")
        "Treasury" -> GOLD
        "Elections" -> PURPLE
        "Sudo" -> RED
        "Session" -> PURPLE
        "Vesting" -> GOLD
        else -> Color.parseColor("#00796B")
    }
}
