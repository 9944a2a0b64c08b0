package com.telviza.wallet

import android.content.Context
import android.content.SharedPreferences

/**
 * User-toggleable feature flags, stored in the "feature_toggles" preferences.
 *   • Mesh RPC, mesh block, LAN, explorer and biometric default ON.
 *   • Auto-pick observer and the RPC field default OFF.
 */
object FeatureToggles {
    private const val PREFS = "feature_toggles"
    private const val KEY_MESH_RPC = "mesh_rpc"
    private const val KEY_MESH_BLOCK = "mesh_block"
    private const val KEY_LAN = "lan"
    private const val KEY_EXPLORER = "explorer"
    private const val KEY_BIOMETRIC = "biometric"
    private const val KEY_PINNED_PEER = "pinned_observer_peer"
    private const val KEY_PINNED_BLOCK_PEER = "pinned_observer_block_peer"
    private const val KEY_AUTO_PICK = "auto_pick_observer"

    /**
     * Resolved through applicationContext so callers may pass any Context; every accessor reads
     * and writes the same private "feature_toggles" file.
     */
    private fun prefs(ctx: Context): SharedPreferences =
        ctx.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * A key that was never written reads as true here, so a cleared file turns these features back
     * on.
     */
    fun isMeshRpcEnabled(ctx: Context) = prefs(ctx).getBoolean(KEY_MESH_RPC, true)
    fun isMeshBlockEnabled(ctx: Context) = prefs(ctx).getBoolean(KEY_MESH_BLOCK, true)
    fun isLanEnabled(ctx: Context) = prefs(ctx).getBoolean(KEY_LAN, true)
    fun isExplorerEnabled(ctx: Context) = prefs(ctx).getBoolean(KEY_EXPLORER, true)
    fun isBiometricEnabled(ctx: Context) = prefs(ctx).getBoolean(KEY_BIOMETRIC, true)

    /** Pinned observer peer (rpc). null when unset or blank. */
    fun pinnedObserverPeer(ctx: Context): String? =
        prefs(ctx).getString(KEY_PINNED_PEER, null)?.takeIf { it.isNotBlank() }
    /**
     * Passing null through putString removes the key. A blank value is stored as given but read
     * back as null by pinnedObserverPeer.
     */
    fun setPinnedObserverPeer(ctx: Context, addr: String?) =
        prefs(ctx).edit().putString(KEY_PINNED_PEER, addr).apply()

    /** Pinned peer for block corroboration (mesh_block), kept separate from
     *  the RPC pin. null when unset or blank. */
    fun pinnedBlockPeer(ctx: Context): String? =
        prefs(ctx).getString(KEY_PINNED_BLOCK_PEER, null)?.takeIf { it.isNotBlank() }
    /**
     * Same rules as the RPC pin: null removes the key and blank reads back as null.
     */
    fun setPinnedBlockPeer(ctx: Context, addr: String?) =
        prefs(ctx).edit().putString(KEY_PINNED_BLOCK_PEER, addr).apply()

    /** Opt-in automatic choice of an observer peer. OFF by default. */
    fun isAutoPickObserver(ctx: Context) = prefs(ctx).getBoolean(KEY_AUTO_PICK, false)
    /**
     * apply() writes to disk in the background; reads in this process see the new value at once.
     */
    fun setAutoPickObserver(ctx: Context, v: Boolean) =
        prefs(ctx).edit().putBoolean(KEY_AUTO_PICK, v).apply()

    private const val KEY_RPC_FIELD = "show_rpc_field"
    /** Whether the node RPC field is shown. OFF by default. */
    fun isRpcFieldShown(ctx: Context) = prefs(ctx).getBoolean(KEY_RPC_FIELD, false)
    fun setRpcFieldShown(ctx: Context, v: Boolean) =
        prefs(ctx).edit().putBoolean(KEY_RPC_FIELD, v).apply()

    private const val KEY_REFERRAL = "referral_menu"
    /** Whether the Referral submenu is shown. ON by default. */
    fun isReferralEnabled(ctx: Context) = prefs(ctx).getBoolean(KEY_REFERRAL, true)
    fun setReferralEnabled(ctx: Context, v: Boolean) =
        prefs(ctx).edit().putBoolean(KEY_REFERRAL, v).apply()

    private const val KEY_ESCROW = "escrow"
    /** Escrow feature; ON by default and can be turned OFF. */
    private const val ESCROW_DEFAULT_ON = true
    fun isEscrowEnabled(ctx: Context) = prefs(ctx).getBoolean(KEY_ESCROW, ESCROW_DEFAULT_ON)
    fun setEscrowEnabled(ctx: Context, v: Boolean) =
        prefs(ctx).edit().putBoolean(KEY_ESCROW, v).apply()

    fun setMeshRpcEnabled(ctx: Context, v: Boolean) =
        prefs(ctx).edit().putBoolean(KEY_MESH_RPC, v).apply()
    fun setMeshBlockEnabled(ctx: Context, v: Boolean) =
        prefs(ctx).edit().putBoolean(KEY_MESH_BLOCK, v).apply()
    fun setLanEnabled(ctx: Context, v: Boolean) =
        prefs(ctx).edit().putBoolean(KEY_LAN, v).apply()
    fun setExplorerEnabled(ctx: Context, v: Boolean) =
        prefs(ctx).edit().putBoolean(KEY_EXPLORER, v).apply()
    fun setBiometricEnabled(ctx: Context, v: Boolean) =
        prefs(ctx).edit().putBoolean(KEY_BIOMETRIC, v).apply()
}
