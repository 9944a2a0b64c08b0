/*
 * Declares the JNA binding to the native pi_wallet_mobile library, with each method matched by
 * name to an exported C symbol, so names, parameter order and Kotlin types must match the native
 * ABI exactly. Callers reach the library only through INSTANCE, which loads it once and checks it
 * before handing it out. Synchronous entries take a trailing UniffiRustCallStatus that the native
 * side fills in. PiWallet method entries without that parameter return a Long future handle, which
 * is driven through the matching rust_future poll, complete and free functions. Strings and
 * structured values cross as RustBuffer.ByValue, booleans as Byte, and PiWallet objects as opaque
 * Pointer handles that need clone and free.
 */
package uniffi.pi_wallet_mobile

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * Extending JNA's Library lets Native.load build a proxy for this interface, so none of these
 * methods has a Kotlin body. JNA resolves a symbol when its method is first invoked, so a method
 * the loaded library lacks fails at that call rather than at load time.
 */
internal interface UniffiLib : Library {
    companion object {
        /**
         * Built only on first access. Kotlin's default synchronized lazy makes concurrent first
         * callers wait on one initializer. If loading or any check throws, that exception reaches
         * the caller and is not cached, so a later access runs the whole initializer again rather
         * than returning a half-checked library.
         */
        internal val INSTANCE: UniffiLib by lazy {
            // Native.load throws if the library named by findLibraryName cannot be loaded, so none
            // of the steps in also run in that case.
            Native.load(findLibraryName("pi_wallet_mobile"), UniffiLib::class.java)
            .also { lib: UniffiLib ->
                uniffiCheckContractApiVersion(lib)
                // Both checks and the registration receive lib directly instead of INSTANCE,
                // because INSTANCE is still inside its own initializer here. Reading it from this
                // block would re-enter the lazy on the same thread and run the initializer again
                // recursively.
                uniffiCheckApiChecksums(lib)
                // Registration comes after both checks, so the callback setup is only done against
                // a library that passed them. The only entry here that takes an UnlockProgress
                // vtable is uniffi_pi_wallet_mobile_fn_init_callback_vtable_unlockprogress.
                uniffiCallbackInterfaceUnlockProgress.register(lib)
                
            }
        }
        
        // Shared cleaner used to release native objects of this library.
        internal val CLEANER: UniffiCleaner by lazy {
            // This initializer never references INSTANCE, so the cleaner and the library instance
            // initialize independently, in whatever order callers first touch them.
            UniffiCleaner.create()
        }
    }

    /**
     * Handles are counted per holder, not per object. Clone returns a second Pointer to the same
     * native object so each holder can release its own. A Pointer must not be used after it has
     * been freed, and every clone needs its own matching free.
     */
    fun uniffi_pi_wallet_mobile_fn_clone_piwallet(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    /**
     * Free still takes a status block like the other synchronous entries, so a native failure
     * while releasing is reported there instead of surfacing as a JNA exception.
     */
    fun uniffi_pi_wallet_mobile_fn_free_piwallet(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * dataDir arrives serialized in a RustBuffer. The returned Pointer is the first handle to the
     * new PiWallet and should be used only when the status reports success.
     */
    fun uniffi_pi_wallet_mobile_fn_constructor_piwallet_new(`dataDir`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    /**
     * Booleans cross as Byte, with 0 for false and 1 for true. set_allow_lan_plaintext, mineOnly
     * and force use the same encoding on the way in.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_allow_lan_plaintext(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    /**
     * This is the first asynchronous entry, so it has no status parameter. Its Long is a future
     * handle, not the reconnect result. The value comes from the rust_future_complete variant for
     * the method's return type, and errors show up in that call's status.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_auto_reconnect_last_session(`ptr`: Pointer, 
    ): Long
    /**
     * The Long returned here is also a handle, so it must never be shown as an amount. The balance
     * itself is produced by a complete call once polling reports the future ready.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_balance(`ptr`: Pointer, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_block_mesh_overlay_address(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_block_share_tip(`ptr`: Pointer, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_clear_crash_log(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_clear_reward_key(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_clear_rpc_endpoints(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_clear_temporary_seed(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * hubAddr and observerMeshAddress are both RustBuffers, so swapping them still compiles and
     * runs. JNA passes arguments purely by position, which would silently give each value to the
     * other native parameter.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_commit_last_connection(`ptr`: Pointer,`hubAddr`: RustBuffer.ByValue,`observerMeshAddress`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_community_endpoints(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * When the status reports success, the returned RustBuffer belongs to the caller. It must be
     * read back into Kotlin and released with ffi_pi_wallet_mobile_rustbuffer_free, or its native
     * memory stays allocated.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_create_wallet(`ptr`: Pointer,`label`: RustBuffer.ByValue,`password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_current_address(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_current_network_timeout_secs(`ptr`: Pointer, 
    ): Long
    /**
     * The Kotlin parameter type is non-null, so "no URLs" has to be sent as an empty serialized
     * collection inside the buffer, never as null.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_discover(`ptr`: Pointer,`lanUrls`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_discover_gossip(`ptr`: Pointer,`seeds`: RustBuffer.ByValue,`lanUrls`: RustBuffer.ByValue, 
    ): Long
    /**
     * Escrow calls pass orderId as a raw 64-bit Long instead of a RustBuffer, so it needs no
     * serialization step on the way in.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_cancel_order(`ptr`: Pointer,`orderId`: Long, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_chain_time_ms(`ptr`: Pointer, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_claim_order(`ptr`: Pointer,`orderId`: Long,`senderAddress`: RustBuffer.ByValue, 
    ): Long
    /**
     * Amount, price, deposit address and deadline all cross as RustBuffers rather than numeric
     * primitives, so the caller serializes each of them before the call.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_create_order(`ptr`: Pointer,`piAmount`: RustBuffer.ByValue,`pricePerPiUsdt`: RustBuffer.ByValue,`depositAddress`: RustBuffer.ByValue,`deadlineMinutes`: RustBuffer.ByValue, 
    ): Long
    /**
     * Here a Byte boolean sits after three RustBuffers. Parameter names play no part in JNA
     * dispatch, so only this exact order lines the arguments up with the native symbol.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_list(`ptr`: Pointer,`cursor`: RustBuffer.ByValue,`filter`: RustBuffer.ByValue,`sort`: RustBuffer.ByValue,`mineOnly`: Byte, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_quote_bond(`ptr`: Pointer,`orderId`: Long, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_refund_expired(`ptr`: Pointer,`orderId`: Long, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_release_stale_claim(`ptr`: Pointer,`orderId`: Long, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_submit_proof(`ptr`: Pointer,`orderId`: Long,`txHashHex`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_verify_contract(`ptr`: Pointer, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_account_detail(`ptr`: Pointer,`address`: RustBuffer.ByValue, 
    ): Long
    /**
     * maxBlocks is a 32-bit Int, while explorer_sync_history pairs a 64-bit sinceBlock with a
     * 32-bit maxBlocksThisCall. JNA builds the native call from these Kotlin types, so each width
     * has to follow the native declaration.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_account_history(`ptr`: Pointer,`address`: RustBuffer.ByValue,`maxBlocks`: Int, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_block_detail(`ptr`: Pointer,`query`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_latest_blocks(`ptr`: Pointer,`count`: Int, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_search(`ptr`: Pointer,`query`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_sync_history(`ptr`: Pointer,`address`: RustBuffer.ByValue,`sinceBlock`: Long,`maxBlocksThisCall`: Int, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_faucet_claim(`ptr`: Pointer,`deviceId`: RustBuffer.ByValue,`recipient`: RustBuffer.ByValue,`appVersion`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_faucet_status(`ptr`: Pointer,`deviceId`: RustBuffer.ByValue, 
    ): Long
    /**
     * port is a signed 16-bit Short, so values above 32767 must be passed as their
     * two's-complement form. For example, 50000 becomes 50000 - 65536 = -15536, which keeps the
     * same 16 bits.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_fetch_observer_peers(`ptr`: Pointer,`host`: RustBuffer.ByValue,`port`: Short,`spkiHashHex`: RustBuffer.ByValue,`apiKey`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_force_reconnect_mesh_bridge(`ptr`: Pointer,`hubAddr`: RustBuffer.ByValue,`observerMeshAddress`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_forget_last_connection(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * The seed comes back in a caller-owned RustBuffer, and the buffer's native memory stays
     * allocated until rustbuffer_free releases it.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_get_temporary_seed(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_import_wallet(`ptr`: Pointer,`seed`: RustBuffer.ByValue,`label`: RustBuffer.ByValue,`password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Unlike is_metered_connection, this readiness check is synchronous and returns its Byte
     * boolean directly. That value counts only when the status reports success.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_is_mesh_session_ready(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_is_metered_connection(`ptr`: Pointer, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_list_wallets(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_lock(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_mesh_debug_log(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_mesh_overlay_address(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * This Int is the result itself rather than a handle, and it is meaningful only once the
     * status shows success.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_node_list_version(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    /**
     * This call returns Unit, so the status block is the only channel through which a native
     * failure reaches the caller.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_notify_network_or_foreground_changed(`ptr`: Pointer,`reason`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_p2p_dial(`ptr`: Pointer,`hubAddr`: RustBuffer.ByValue,`peerMeshAddr`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_p2p_peer_id(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_pin_node(`ptr`: Pointer,`url`: RustBuffer.ByValue,`peerId`: RustBuffer.ByValue,`label`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_pin_wss_domain(`ptr`: Pointer,`domain`: RustBuffer.ByValue,`spkiHashHex`: RustBuffer.ByValue,`label`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_pinned_nodes(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_pinned_wss_domains(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_recent_crash_log(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_referral_get_code(`ptr`: Pointer,`deviceId`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_referral_info(`ptr`: Pointer, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_referral_qualify_latest(`ptr`: Pointer, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_referral_register(`ptr`: Pointer,`deviceId`: RustBuffer.ByValue,`code`: RustBuffer.ByValue, 
    ): Long
    /**
     * relay_register is asynchronous and returns a handle, while referral_sign_registration,
     * declared just below, is synchronous and returns its RustBuffer directly with errors in the
     * status. Both pass expiresAt as a Long.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_referral_relay_register(`ptr`: Pointer,`invitee`: RustBuffer.ByValue,`deviceId`: RustBuffer.ByValue,`code`: RustBuffer.ByValue,`signatureHex`: RustBuffer.ByValue,`expiresAt`: Long, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_referral_sign_registration(`ptr`: Pointer,`observer`: RustBuffer.ByValue,`deviceId`: RustBuffer.ByValue,`code`: RustBuffer.ByValue,`expiresAt`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_referral_stats(`ptr`: Pointer, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_rpc_url(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Both the recipient and the amount cross as RustBuffers, so no Kotlin numeric type bounds the
     * amount before it reaches the native side.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_send(`ptr`: Pointer,`to`: RustBuffer.ByValue,`amount`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_set_allow_lan_plaintext(`ptr`: Pointer,`allow`: Byte,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_set_block_share_api_key(`ptr`: Pointer,`apiKey`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_set_device_profile(`ptr`: Pointer,`deviceId`: RustBuffer.ByValue,`country`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_set_local_ipv6_addresses(`ptr`: Pointer,`addrs`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_set_network_type(`ptr`: Pointer,`kind`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_set_rpc_url(`ptr`: Pointer,`url`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * set_rpc_url and set_rpc_url_keeping_cache have identical signatures, so only the symbol name
     * decides which native function runs. Calling the wrong one compiles and runs without
     * complaint.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_set_rpc_url_keeping_cache(`ptr`: Pointer,`url`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_start_block_bridge(`ptr`: Pointer,`hubAddr`: RustBuffer.ByValue,`observerBlockMeshAddress`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge(`ptr`: Pointer,`hubAddr`: RustBuffer.ByValue,`observerMeshAddress`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge_auto(`ptr`: Pointer,`hubAddr`: RustBuffer.ByValue, 
    ): Long
    /**
     * This variant takes a serialized collection of hub addresses plus a force Byte.
     * start_mesh_bridge, _auto and _test each take a single hubAddr instead.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge_inner(`ptr`: Pointer,`hubAddrs`: RustBuffer.ByValue,`observerMeshAddress`: RustBuffer.ByValue,`force`: Byte, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge_test(`ptr`: Pointer,`hubAddr`: RustBuffer.ByValue,`observerMeshAddress`: RustBuffer.ByValue, 
    ): Long
    /**
     * Stop is synchronous and reports through its status, while every start_*_bridge entry returns
     * a future handle. This interface itself does not order a stop against a start future that has
     * not yet been polled to completion.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_stop_mesh_bridge(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Neither unlock's parameters nor its return value carry a callback. The only callback vtable
     * in this interface is the UnlockProgress one handed over while INSTANCE is built.
     */
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_unlock(`ptr`: Pointer,`id`: RustBuffer.ByValue,`password`: RustBuffer.ByValue, 
    ): Long
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_unpin_node(`ptr`: Pointer,`url`: RustBuffer.ByValue,`peerId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_unpin_wss_domain(`ptr`: Pointer,`domain`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_method_piwallet_update_node_list(`ptr`: Pointer, 
    ): Long
    /**
     * These six func_ entries take no PiWallet pointer, so they can run before any wallet object
     * exists. All of them report failure through the status block.
     */
    fun uniffi_pi_wallet_mobile_fn_func_device_language(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_func_escrow_quote_total_local(`piAmount`: RustBuffer.ByValue,`pricePerPiUsdt`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * code is a signed Byte, so only -128 to 127 pass unchanged. For example, a code of 200 must
     * be sent as 200 - 256 = -56.
     */
    fun uniffi_pi_wallet_mobile_fn_func_escrow_reject_message(`code`: Byte,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_func_escrow_set_contract(`address`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_pi_wallet_mobile_fn_func_escrow_status(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_pi_wallet_mobile_fn_func_set_device_language(`tags`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * These are the buffer primitives. alloc gives a native buffer of size bytes, from_bytes
     * builds one from a ForeignBytes view, and free releases one.
     */
    fun ffi_pi_wallet_mobile_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_pi_wallet_mobile_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_pi_wallet_mobile_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * buf is passed and returned by value, so the caller must continue with the returned
     * RustBuffer. The struct passed in may describe storage that is no longer current.
     */
    fun ffi_pi_wallet_mobile_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Each result type has its own poll/cancel/free/complete family. The caller calls poll with a
     * continuation callback and callbackData, and calls it again whenever the callback signals the
     * future is not ready. complete is called once to collect the value and status, and free
     * releases the handle afterwards. A handle must only go to the family matching its method's
     * return type and must not be used after free.
     */
    fun ffi_pi_wallet_mobile_rust_future_poll_u8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    /**
     * Cancel asks the native future to stop. The handle still has to be released with the free
     * entry of the same family.
     */
    fun ffi_pi_wallet_mobile_rust_future_cancel_u8(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_u8(`handle`: Long, 
    ): Unit
    /**
     * u8 and i8 both complete as Byte because JNA has no unsigned types. A native 200 read through
     * the u8 variant arrives as -56, and -56 and 0xFF restores 200.
     */
    fun ffi_pi_wallet_mobile_rust_future_complete_u8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    fun ffi_pi_wallet_mobile_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_i8(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_i8(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    fun ffi_pi_wallet_mobile_rust_future_poll_u16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_u16(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_u16(`handle`: Long, 
    ): Unit
    /**
     * u16 and i16 share Short. A native 65535 arrives as -1, and masking with 0xFFFF recovers it.
     */
    fun ffi_pi_wallet_mobile_rust_future_complete_u16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    fun ffi_pi_wallet_mobile_rust_future_poll_i16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_i16(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_i16(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_complete_i16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    fun ffi_pi_wallet_mobile_rust_future_poll_u32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_u32(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_u32(`handle`: Long, 
    ): Unit
    /**
     * u32 and i32 share Int. An unsigned 3000000000 arrives as 3000000000 - 4294967296 =
     * -1294967296, and toUInt() or masking with 0xFFFFFFFFL recovers it.
     */
    fun ffi_pi_wallet_mobile_rust_future_complete_u32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    fun ffi_pi_wallet_mobile_rust_future_poll_i32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_i32(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_i32(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_complete_i32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    fun ffi_pi_wallet_mobile_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_u64(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_u64(`handle`: Long, 
    ): Unit
    /**
     * u64 and i64 share Long, so any unsigned value above Long.MAX_VALUE arrives negative, and
     * toULong() recovers it.
     */
    fun ffi_pi_wallet_mobile_rust_future_complete_u64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    fun ffi_pi_wallet_mobile_rust_future_poll_i64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_i64(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_i64(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_complete_i64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    fun ffi_pi_wallet_mobile_rust_future_poll_f32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_f32(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_f32(`handle`: Long, 
    ): Unit
    /**
     * Floats map directly to Float and Double, with no signedness to correct.
     */
    fun ffi_pi_wallet_mobile_rust_future_complete_f32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    fun ffi_pi_wallet_mobile_rust_future_poll_f64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_f64(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_f64(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_complete_f64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Double
    fun ffi_pi_wallet_mobile_rust_future_poll_pointer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_pointer(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_pointer(`handle`: Long, 
    ): Unit
    /**
     * This is the only nullable return in the interface. The caller must check for null before
     * treating the result as a PiWallet handle.
     */
    fun ffi_pi_wallet_mobile_rust_future_complete_pointer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer?
    fun ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_rust_buffer(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_rust_buffer(`handle`: Long, 
    ): Unit
    /**
     * The buffer returns by value and becomes the caller's to free after reading, like the
     * RustBuffers returned by synchronous entries.
     */
    fun ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * The void family serves futures that yield no value. complete is still required, because the
     * status it fills is the only place such a future's error appears.
     */
    fun ffi_pi_wallet_mobile_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_cancel_void(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_free_void(`handle`: Long, 
    ): Unit
    fun ffi_pi_wallet_mobile_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * The native side can keep calling into the vtable after this returns. The Kotlin structure
     * backing it must therefore stay reachable for as long as the library may call back, or JNA
     * could release its memory.
     */
    fun uniffi_pi_wallet_mobile_fn_init_callback_vtable_unlockprogress(`vtable`: UniffiVTableCallbackInterfaceUnlockProgress, 
    ): Unit
    /**
     * These parameterless getters each return a 16-bit value, one named after each entry they
     * cover. In UniFFI bindings these values are compared with constants built into the Kotlin
     * side, so a library built from a different interface definition is rejected at load instead
     * of misreading arguments later.
     */
    fun uniffi_pi_wallet_mobile_checksum_constructor_piwallet_new(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_allow_lan_plaintext(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_auto_reconnect_last_session(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_balance(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_block_mesh_overlay_address(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_block_share_tip(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_clear_crash_log(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_clear_reward_key(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_clear_rpc_endpoints(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_clear_temporary_seed(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_commit_last_connection(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_community_endpoints(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_create_wallet(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_current_address(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_current_network_timeout_secs(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_discover(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_discover_gossip(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_escrow_cancel_order(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_escrow_chain_time_ms(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_escrow_claim_order(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_escrow_create_order(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_escrow_list(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_escrow_quote_bond(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_escrow_refund_expired(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_escrow_release_stale_claim(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_escrow_submit_proof(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_escrow_verify_contract(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_explorer_account_detail(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_explorer_account_history(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_explorer_block_detail(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_explorer_latest_blocks(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_explorer_search(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_explorer_sync_history(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_faucet_claim(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_faucet_status(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_fetch_observer_peers(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_force_reconnect_mesh_bridge(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_forget_last_connection(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_get_temporary_seed(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_import_wallet(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_is_mesh_session_ready(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_is_metered_connection(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_list_wallets(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_lock(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_mesh_debug_log(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_mesh_overlay_address(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_node_list_version(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_notify_network_or_foreground_changed(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_p2p_dial(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_p2p_peer_id(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_pin_node(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_pin_wss_domain(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_pinned_nodes(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_pinned_wss_domains(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_recent_crash_log(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_referral_get_code(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_referral_info(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_referral_qualify_latest(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_referral_register(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_referral_relay_register(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_referral_sign_registration(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_referral_stats(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_rpc_url(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_send(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_set_allow_lan_plaintext(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_set_block_share_api_key(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_set_device_profile(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_set_local_ipv6_addresses(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_set_network_type(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_set_rpc_url(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_set_rpc_url_keeping_cache(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_start_block_bridge(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_start_mesh_bridge(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_start_mesh_bridge_auto(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_start_mesh_bridge_inner(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_start_mesh_bridge_test(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_stop_mesh_bridge(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_unlock(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_unpin_node(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_unpin_wss_domain(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_piwallet_update_node_list(
    ): Short
    /**
     * The two UnlockProgress checksums cover the callback direction. They guard the layout of the
     * vtable whose methods Kotlin supplies to init_callback_vtable_unlockprogress.
     */
    fun uniffi_pi_wallet_mobile_checksum_method_unlockprogress_on_progress(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_method_unlockprogress_on_status(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_func_device_language(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_func_escrow_quote_total_local(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_func_escrow_reject_message(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_func_escrow_set_contract(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_func_escrow_status(
    ): Short
    fun uniffi_pi_wallet_mobile_checksum_func_set_device_language(
    ): Short
    /**
     * This Int versions the overall UniFFI calling scheme of buffers, status blocks and futures,
     * rather than any single function. It is queried separately from the per-function checksums
     * above.
     */
    fun ffi_pi_wallet_mobile_uniffi_contract_version(
    ): Int
    
}
