/*
 * Looks up string resources through an application Context saved by init; s and f throw
 * IllegalStateException if init has not run first.
 */
package com.telviza.wallet

import android.content.Context

object Strs {
    @Volatile
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    private fun ctx(): Context =
        appContext ?: throw IllegalStateException("Strs.init() was not called (PiApp must be the Application class)")

    fun s(id: Int): String = ctx().getString(id)

    fun f(id: Int, vararg args: Any?): String =
        ctx().getString(id, *args)
}
