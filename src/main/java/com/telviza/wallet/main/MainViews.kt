package com.telviza.wallet.main

import android.widget.TextView
import com.telviza.wallet.MainActivity
import com.telviza.wallet.R

/**
 * Cached view lookups.
 */
internal class MainViews(a: MainActivity) {
    /**
     * Every lookup runs once, at construction, so build this only after the activity's content
     * view is set. An id missing from that layout yields null here and fails only when the field
     * is first used.
     */
    val toolbar = a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
    /**
     * Shown and hidden together with rpcLabel by the node-address toggle.
     */
    val rpc = a.findViewById<android.widget.EditText>(R.id.rpc)
    val rpcLabel = a.findViewById<android.widget.TextView>(R.id.rpcLabel)
    val spinner = a.findViewById<android.widget.Spinner>(R.id.spinner)
    val password = a.findViewById<android.widget.EditText>(R.id.password)
    val showPassword = a.findViewById<android.widget.CheckBox>(R.id.showPassword)
    val btnCreate = a.findViewById<android.widget.Button>(R.id.btnCreate)
    val btnGift = a.findViewById<android.widget.Button>(R.id.btnGift)
    val btnImport = a.findViewById<android.widget.Button>(R.id.btnImport)
    val btnUnlock = a.findViewById<android.widget.Button>(R.id.btnUnlock)
    val btnBalance = a.findViewById<android.widget.Button>(R.id.btnBalance)
    val btnExplorer = a.findViewById<android.widget.Button>(R.id.btnExplorer)
    val btnBlockTip = a.findViewById<android.widget.Button>(R.id.btnBlockTip)
    val btnSend = a.findViewById<android.widget.Button>(R.id.btnSend)
    val btnReceive = a.findViewById<android.widget.Button>(R.id.btnReceive)
    val rpcPort = a.findViewById<android.widget.EditText>(R.id.rpcPort)
    val subnet = a.findViewById<android.widget.EditText>(R.id.subnet)
    val allowLanPlaintext = a.findViewById<android.widget.CheckBox>(R.id.allowLanPlaintext)
    val useBiometric = a.findViewById<android.widget.CheckBox>(R.id.useBiometric)
    val btnScan = a.findViewById<android.widget.Button>(R.id.btnScan)
    val spinnerNodes = a.findViewById<android.widget.Spinner>(R.id.spinnerNodes)
    val btnUse = a.findViewById<android.widget.Button>(R.id.btnUse)
    val btnPin = a.findViewById<android.widget.Button>(R.id.btnPin)
    val btnScanQr = a.findViewById<android.widget.Button>(R.id.btnScanQr)
    /**
     * Hidden as a whole when the LAN toggle is off.
     */
    val lanSection = a.findViewById<android.widget.LinearLayout>(R.id.lanSection)
    // Pinned balance display
    val balanceAmount = a.findViewById<android.widget.TextView>(R.id.balanceAmount)
    val walletAddress = a.findViewById<android.widget.TextView>(R.id.walletAddress)
    val out = a.findViewById<TextView>(R.id.out)
}
