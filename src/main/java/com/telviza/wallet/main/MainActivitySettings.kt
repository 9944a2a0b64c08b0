/*
 * Shows a dialog of switches seeded from the stored FeatureToggles values, then reapplies their
 * effect on the main screen. Five switches come from the dialog layout and four more are built in
 * code and appended after them. Nothing is written while the switches are flipped. Only the
 * positive button saves all nine values, and it then calls applyFeatureVisibility, which reads the
 * stored toggles back and shows or hides views through the activity's views holder.
 */
package com.telviza.wallet.main

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.telviza.wallet.FeatureToggles
import com.telviza.wallet.MainActivity
import com.telviza.wallet.R
import com.telviza.wallet.Strs

internal fun MainActivity.showFeatureSettingsDialog() {
    val view = layoutInflater.inflate(R.layout.dialog_feature_settings, null)
    val sMeshRpc = view.findViewById<SwitchCompat>(R.id.switchMeshRpc)
    val sMeshBlk = view.findViewById<SwitchCompat>(R.id.switchMeshBlock)
    val sLan = view.findViewById<SwitchCompat>(R.id.switchLan)
    val sExplorer = view.findViewById<SwitchCompat>(R.id.switchExplorer)
    val sBiometric = view.findViewById<SwitchCompat>(R.id.switchBiometric)

    // Seeding from the stored values means closing the dialog any way other than the positive
    // button leaves every toggle as it was.
    sMeshRpc.isChecked = FeatureToggles.isMeshRpcEnabled(this)
    sMeshBlk.isChecked = FeatureToggles.isMeshBlockEnabled(this)
    sLan.isChecked = FeatureToggles.isLanEnabled(this)
    sExplorer.isChecked = FeatureToggles.isExplorerEnabled(this)
    sBiometric.isChecked = FeatureToggles.isBiometricEnabled(this)

    // New dynamic toggles appended below the fixed dialog rows (no layout XML
    // needed).
    val sEscrow = SwitchCompat(this).apply {
        text = Strs.s(R.string.s_buy_sell_pi_experimental)
        isChecked = FeatureToggles.isEscrowEnabled(this@showFeatureSettingsDialog)
    }
    val sReferral = SwitchCompat(this).apply {
        text = Strs.s(R.string.s_show_the_referral_reward_item)
        isChecked = FeatureToggles.isReferralEnabled(this@showFeatureSettingsDialog)
    }
    val sAutoPick = SwitchCompat(this).apply {
        text = Strs.s(R.string.s_auto_select_an_observer_when)
        isChecked = FeatureToggles.isAutoPickObserver(this@showFeatureSettingsDialog)
    }
    // Show the raw node-address (RPC) field.
    val sRpcField = SwitchCompat(this).apply {
        text = Strs.s(R.string.s_show_the_node_address_wss)
        isChecked = FeatureToggles.isRpcFieldShown(this@showFeatureSettingsDialog)
    }
    (view as? ViewGroup)?.let { root ->
        val holder = (sBiometric.parent as? ViewGroup) ?: root
        // The addView order sets the on-screen order: referral, escrow, auto-pick, node address,
        // which differs from the order the switches are built in.
        holder.addView(sReferral)
        holder.addView(sEscrow)
        holder.addView(sAutoPick)
        holder.addView(sRpcField)
    }

    AlertDialog.Builder(this)
        .setTitle(Strs.s(R.string.s_feature_settings))
        .setView(view)
        .setPositiveButton("Xong") { _, _ ->
            FeatureToggles.setMeshRpcEnabled(this, sMeshRpc.isChecked)
            FeatureToggles.setMeshBlockEnabled(this, sMeshBlk.isChecked)
            FeatureToggles.setLanEnabled(this, sLan.isChecked)
            FeatureToggles.setExplorerEnabled(this, sExplorer.isChecked)
            FeatureToggles.setBiometricEnabled(this, sBiometric.isChecked)
            FeatureToggles.setReferralEnabled(this, sReferral.isChecked)
            FeatureToggles.setEscrowEnabled(this, sEscrow.isChecked)
            FeatureToggles.setAutoPickObserver(this, sAutoPick.isChecked)
            FeatureToggles.setRpcFieldShown(this, sRpcField.isChecked)
            applyFeatureVisibility()
        }
        .show()
}

/**
 * Apply feature-toggle → UI visibility mapping. Called after the settings
 * dialog closes.
 */
internal fun MainActivity.applyFeatureVisibility() {
    // Each toggle maps to VISIBLE or GONE, so a hidden control also gives up its layout space.
    views.btnExplorer.setVisibility(if (FeatureToggles.isExplorerEnabled(this)) View.VISIBLE else View.GONE)
    views.btnBlockTip.setVisibility(if (FeatureToggles.isMeshBlockEnabled(this)) View.VISIBLE else View.GONE)
    // RPC URL field visibility follows the "show the node address" toggle.
    // Hide both the label and the input box.
    val rpcVisibility = if (FeatureToggles.isRpcFieldShown(this)) View.VISIBLE else View.GONE
    views.rpc.setVisibility(rpcVisibility)
    views.rpcLabel.setVisibility(rpcVisibility)
    views.lanSection.setVisibility(if (FeatureToggles.isLanEnabled(this)) View.VISIBLE else View.GONE)
    // When biometrics are off only the checkbox is hidden here; when on, its visibility is not set
    // here but left to setupBiometricCheckbox.
    if (!FeatureToggles.isBiometricEnabled(this)) {
        views.useBiometric.setVisibility(View.GONE)
    } else {
        setupBiometricCheckbox()
    }
    // Asks the framework to rebuild the options menu so it is prepared again with the current
    // toggle state.
    invalidateOptionsMenu()
}
