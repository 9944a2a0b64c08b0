/*
 * Looks up the main screen's widgets once, when the object is constructed, and keeps them as
 * read-only properties so the activity's extension functions can reach them as views.name. Every
 * lookup runs in a property initializer, so an instance must be created after the activity's
 * content layout is set. Before that, findViewById finds nothing and the properties hold null
 * until first use fails. Each declared widget type must match the widget behind that id in the
 * layout.
 */
package com.telviza.wallet.main

import android.widget.TextView
import com.telviza.wallet.MainActivity
import com.telviza.wallet.R

/**
 * Cached view lookups.
 */
internal class MainViews(activity: MainActivity) {
    val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
    /**
     * rpc and rpcLabel always share one visibility, set from the node-address toggle in
     * applyFeatureVisibility.
     */
    val rpc = activity.findViewById<android.widget.EditText>(R.id.rpc)
    val rpcLabel = activity.findViewById<android.widget.TextView>(R.id.rpcLabel)
    val spinner = activity.findViewById<android.widget.Spinner>(R.id.spinner)
    val password = activity.findViewById<android.widget.EditText>(R.id.password)
    val showPassword = activity.findViewById<android.widget.CheckBox>(R.id.showPassword)
    val btnCreate = activity.findViewById<android.widget.Button>(R.id.btnCreate)
    val btnGift = activity.findViewById<android.widget.Button>(R.id.btnGift)
    val btnImport = activity.findViewById<android.widget.Button>(R.id.btnImport)
    val btnUnlock = activity.findViewById<android.widget.Button>(R.id.btnUnlock)
    val btnBalance = activity.findViewById<android.widget.Button>(R.id.btnBalance)
    /**
     * btnExplorer follows the explorer toggle and btnBlockTip the mesh-block toggle; both are set
     * to GONE rather than INVISIBLE when off.
     */
    val btnExplorer = activity.findViewById<android.widget.Button>(R.id.btnExplorer)
    val btnBlockTip = activity.findViewById<android.widget.Button>(R.id.btnBlockTip)
    val btnSend = activity.findViewById<android.widget.Button>(R.id.btnSend)
    val btnReceive = activity.findViewById<android.widget.Button>(R.id.btnReceive)
    val rpcPort = activity.findViewById<android.widget.EditText>(R.id.rpcPort)
    val subnet = activity.findViewById<android.widget.EditText>(R.id.subnet)
    val allowLanPlaintext = activity.findViewById<android.widget.CheckBox>(R.id.allowLanPlaintext)
    /**
     * Hidden when the biometric toggle is off, otherwise handed to setupBiometricCheckbox.
     */
    val useBiometric = activity.findViewById<android.widget.CheckBox>(R.id.useBiometric)
    val btnScan = activity.findViewById<android.widget.Button>(R.id.btnScan)
    val spinnerNodes = activity.findViewById<android.widget.Spinner>(R.id.spinnerNodes)
    val btnUse = activity.findViewById<android.widget.Button>(R.id.btnUse)
    val btnPin = activity.findViewById<android.widget.Button>(R.id.btnPin)
    val btnScanQr = activity.findViewById<android.widget.Button>(R.id.btnScanQr)
    /**
     * Looked up as a LinearLayout so the whole section can be hidden in one call when the LAN
     * toggle is off.
     */
    val lanSection = activity.findViewById<android.widget.LinearLayout>(R.id.lanSection)
    // Pinned balance display
    val balanceAmount = activity.findViewById<android.widget.TextView>(R.id.balanceAmount)
    val walletAddress = activity.findViewById<android.widget.TextView>(R.id.walletAddress)
    /**
     * Uses the imported TextView type, the same class that rpcLabel names in full.
     */
    val out = activity.findViewById<TextView>(R.id.out)
}
