/*
 * Launches MainActivity on an empty device and checks three things: the zero-wallet log line, the
 * create-wallet dialog, and that declining the dialog leaves the RPC field empty.
 */
package com.telviza.wallet

import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MainScreenTest : AppTest() {
    @Test
    fun startListsWalletsAndOffersToCreateOne() {
        val a = launchMain()
        until { a.log().contains(s(R.string.s_wallets_on_this_device, 0)) }
        val d = dialog()
        assertTrue(d.text().contains(s(R.string.s_this_device_has_no_wallet)))
        d.click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("", a.views.rpc.text.toString())
    }
}
