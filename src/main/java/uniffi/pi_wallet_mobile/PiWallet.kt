/*
 * Wraps one native wallet handle in a reference count, so the handle stays valid for every call in
 * flight until the clean action releases it. callWithPointer counts a call in, clones the handle
 * for the native function, and counts the call out in a finally block. destroy drops the object's
 * own count of 1, and whichever step reaches 0 runs cleanable.clean(). Blocking methods lift the
 * native return through a converter after the count is released, while suspend methods use
 * callWithPointer only to start a native future and then hand its steps and
 * WalletException.ErrorHandler to uniffiRustCallAsync. Once the count is 0 it stays there, and
 * every wallet method then throws IllegalStateException.
 */
package uniffi.pi_wallet_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The native wallet object. Every call clones the object pointer and hands the clone to the native
 * side, which consumes it; the original is freed once, by destroy()/close() or by the cleaner.
 * Failures surface as WalletException; suspend methods drive a native future. Poll, complete, free
 * and lift objects that implement kotlin.jvm.functions.FunctionN are passed as `::invoke`, since the
 * compiler does not take that interface as a Kotlin function type.
 */
open class PiWallet: Disposable, AutoCloseable {

    /**
     * Takes over a handle the native side has already created and registers the clean action with
     * the shared cleaner at once. The handle can then be released even when destroy or close is
     * never called.
     */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * An object with no native side, for tests; any call on it fails.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        // The clean action receives the null pointer and frees nothing. Any wallet method fails
        // when uniffiClonePointer applies `!!` to the null pointer, and callWithPointer's finally
        // still counts that failed call out.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Opens the wallet store kept under dataDir.
     */
    constructor(`dataDir`: kotlin.String) :
        this(
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_constructor_piwallet_new(FfiConverterString.lower(`dataDir`), _status)
            }
        )

    /**
     * Set once in a constructor and never reassigned; it is null only for the NoPointer object.
     * Every clone is taken from this same handle.
     */
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    /**
     * Makes destroy idempotent. For example, with one call in flight the count is 2; without this
     * flag, two destroy calls would take it to 0 and free the handle under the running call.
     */
    private val wasDestroyed = AtomicBoolean(false)
    // 1 for the object itself plus one per call in flight; the pointer is freed when it hits 0.
    private val callCounter = AtomicLong(1)

    /**
     * With no call in flight, the count goes from 1 to 0 and the handle is freed here. Otherwise,
     * the last call to finish frees it from callWithPointer's finally block.
     */
    override fun destroy() {
        // Only the first call drops the object's own count.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * Lets the wallet be used with `use` or try-with-resources. A second close does nothing,
     * because destroy checks wasDestroyed.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Keeps the handle alive for the whole of block. For example, the count is 1, a call raises it
     * to 2, destroy on another thread drops it to 1, and the call's finally takes it to 0 and runs
     * clean. The free therefore happens only after the native call has returned.
     */
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Count the call in, unless the object is already destroyed; retry on a concurrent update.
        do {
            // The loop reads, checks, then calls compareAndSet; if the count changed in between,
            // the swap fails and the loop rereads. For example, it reads 1, destroy makes the
            // count 0, compareAndSet(1, 2) fails, and the reread sees 0 and throws instead of
            // reviving a freed handle.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stopping at Long.MAX_VALUE keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The clone is taken after the call is counted in, so the source handle cannot be
            // freed while it is being cloned. If cloning or block throws, finally still counts the
            // call out.
            return block(this.uniffiClonePointer())
        } finally {
            // The count reaches 0 here only when destroy ran while this call held its count.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // A nested class rather than a closure, so the action cannot capture `this`.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        /**
         * Releases the native handle through uniffiRustCall, which checks the call status. This is
         * the only place in the class that calls the free function.
         */
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_free_piwallet(ptr, status)
                }
            }
        }
    }

    /**
     * Asks the native side for a new handle to the same wallet, which the receiver then owns.
     * callWithPointer calls this once per wallet method, after it has counted in.
     */
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_clone_piwallet(pointer!!, status)
        }
    }

    @Throws(WalletException::class)
    fun `allowLanPlaintext`(): kotlin.Boolean {
        // The calls nest in this order: callWithPointer counts in and supplies the clone as `it`,
        // and uniffiRustCallWithError supplies the status slot and turns an error status into
        // WalletException. FfiConverterBoolean.lift runs only after callWithPointer has returned
        // and released the count.
        return FfiConverterBoolean.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_allow_lan_plaintext(it, _status)
            }
        })
    }

    /**
     * There is no result to lift, so the method returns once the native call reports success; an
     * error status throws before it returns.
     */
    @Throws(WalletException::class)
    fun `clearRpcEndpoints`() {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_clear_rpc_endpoints(it, _status)
            }
        }
    }

    /**
     * Returns Unit and has the same shape as clearRpcEndpoints. This object holds no seed of its
     * own, so all clearing happens in the native call.
     */
    @Throws(WalletException::class)
    fun `clearTemporarySeed`() {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_clear_temporary_seed(it, _status)
            }
        }
    }

    /**
     * Both address strings are lowered inside the block, after the clone is taken. If lowering
     * throws, callWithPointer's finally still releases the count.
     */
    @Throws(WalletException::class)
    fun `commitLastConnection`(`hubAddr`: kotlin.String, `observerMeshAddress`: kotlin.String) {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_commit_last_connection(it, FfiConverterString.lower(`hubAddr`), FfiConverterString.lower(`observerMeshAddress`), _status)
            }
        }
    }

    /**
     * label and password cross as lowered strings. Once the count is released,
     * FfiConverterTypeNewWallet lifts the returned buffer into a NewWallet.
     */
    @Throws(WalletException::class)
    fun `createWallet`(`label`: kotlin.String, `password`: kotlin.String): NewWallet {
        return FfiConverterTypeNewWallet.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_create_wallet(it, FfiConverterString.lower(`label`), FfiConverterString.lower(`password`), _status)
            }
        })
    }

    /**
     * FfiConverterOptionalString turns an empty native optional into null, so a successful call
     * can still return null.
     */
    @Throws(WalletException::class)
    fun `currentAddress`(): kotlin.String? {
        return FfiConverterOptionalString.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_current_address(it, _status)
            }
        })
    }

    /**
     * Takes only the handle and returns nothing, and no state on this side changes.
     */
    @Throws(WalletException::class)
    fun `forgetLastConnection`() {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_forget_last_connection(it, _status)
            }
        }
    }

    /**
     * Returns null when the native optional is empty, but an error status still throws
     * WalletException rather than returning null.
     */
    @Throws(WalletException::class)
    fun `getTemporarySeed`(): kotlin.String? {
        return FfiConverterOptionalString.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_get_temporary_seed(it, _status)
            }
        })
    }

    /**
     * Uses the same NewWallet lift as createWallet. seed, label and password are lowered in the
     * order the native function takes them, so swapping two of these String arguments at a call
     * site would still compile.
     */
    @Throws(WalletException::class)
    fun `importWallet`(`seed`: kotlin.String, `label`: kotlin.String, `password`: kotlin.String): NewWallet {
        return FfiConverterTypeNewWallet.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_import_wallet(it, FfiConverterString.lower(`seed`), FfiConverterString.lower(`label`), FfiConverterString.lower(`password`), _status)
            }
        })
    }

    /**
     * A blocking boolean query. Each call asks the native side afresh, because this object caches
     * no state.
     */
    @Throws(WalletException::class)
    fun `isMeshSessionReady`(): kotlin.Boolean {
        return FfiConverterBoolean.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_is_mesh_session_ready(it, _status)
            }
        })
    }

    /**
     * The returned buffer holds a sequence that is lifted into a List of WalletSummary; an empty
     * sequence gives an empty list.
     */
    @Throws(WalletException::class)
    fun `listWallets`(): List<WalletSummary> {
        return FfiConverterSequenceTypeWalletSummary.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_list_wallets(it, _status)
            }
        })
    }

    /**
     * Returns Unit. Like the other blocking methods, it holds a count only for the length of the
     * native call.
     */
    @Throws(WalletException::class)
    fun `lock`() {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_lock(it, _status)
            }
        }
    }

    /**
     * Lifts a sequence of strings, and the list is read from the native side on every call rather
     * than kept here.
     */
    @Throws(WalletException::class)
    fun `meshDebugLog`(): List<kotlin.String> {
        return FfiConverterSequenceString.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_mesh_debug_log(it, _status)
            }
        })
    }

    /**
     * reason is lowered exactly as given, and no value is checked on this side.
     */
    @Throws(WalletException::class)
    fun `notifyNetworkOrForegroundChanged`(`reason`: kotlin.String) {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_notify_network_or_foreground_changed(it, FfiConverterString.lower(`reason`), _status)
            }
        }
    }

    /**
     * Lifted through the non-optional string converter, so a successful call never returns null.
     */
    @Throws(WalletException::class)
    fun `p2pPeerId`(): kotlin.String {
        return FfiConverterString.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_p2p_peer_id(it, _status)
            }
        })
    }

    /**
     * Lowers url, peerId and label in the same order in which FfiConverterTypePinnedNode reads and
     * writes a PinnedNode's fields.
     */
    @Throws(WalletException::class)
    fun `pinNode`(`url`: kotlin.String, `peerId`: kotlin.String, `label`: kotlin.String) {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_pin_node(it, FfiConverterString.lower(`url`), FfiConverterString.lower(`peerId`), FfiConverterString.lower(`label`), _status)
            }
        }
    }

    /**
     * spkiHashHex is lowered as plain text, and nothing on this side checks that it is hex before
     * the call.
     */
    @Throws(WalletException::class)
    fun `pinWssDomain`(`domain`: kotlin.String, `spkiHashHex`: kotlin.String, `label`: kotlin.String) {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_pin_wss_domain(it, FfiConverterString.lower(`domain`), FfiConverterString.lower(`spkiHashHex`), FfiConverterString.lower(`label`), _status)
            }
        }
    }

    /**
     * The returned buffer is lifted into a List of PinnedNode, each carrying url, peerId and
     * label.
     */
    @Throws(WalletException::class)
    fun `pinnedNodes`(): List<PinnedNode> {
        return FfiConverterSequenceTypePinnedNode.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_pinned_nodes(it, _status)
            }
        })
    }

    /**
     * The result is lifted into a List of PinnedWssDomainInfo. unpinWssDomain below takes only a
     * domain string, not one of these entries.
     */
    @Throws(WalletException::class)
    fun `pinnedWssDomains`(): List<PinnedWssDomainInfo> {
        return FfiConverterSequenceTypePinnedWssDomainInfo.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_pinned_wss_domains(it, _status)
            }
        })
    }

    /**
     * FfiConverterULong lowers expiresAt keeping its bits, so 18446744073709551615 crosses as -1L.
     * The result comes back as a lifted String.
     */
    @Throws(WalletException::class)
    fun `referralSignRegistration`(`observer`: kotlin.String, `deviceId`: kotlin.String, `code`: kotlin.String, `expiresAt`: kotlin.ULong): kotlin.String {
        return FfiConverterString.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_referral_sign_registration(it, FfiConverterString.lower(`observer`), FfiConverterString.lower(`deviceId`), FfiConverterString.lower(`code`), FfiConverterULong.lower(`expiresAt`), _status)
            }
        })
    }

    /**
     * Read from the native side on every call; setRpcUrl and setRpcUrlKeepingCache do not store
     * the URL in this object.
     */
    @Throws(WalletException::class)
    fun `rpcUrl`(): kotlin.String {
        return FfiConverterString.lift(callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_rpc_url(it, _status)
            }
        })
    }

    /**
     * The flag is lowered through FfiConverterBoolean and nothing is returned; an error status
     * becomes WalletException.
     */
    @Throws(WalletException::class)
    fun `setAllowLanPlaintext`(`allow`: kotlin.Boolean) {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_set_allow_lan_plaintext(it, FfiConverterBoolean.lower(`allow`), _status)
            }
        }
    }

    /**
     * The key is lowered like any other string, and this object keeps no copy of it.
     */
    @Throws(WalletException::class)
    fun `setBlockShareApiKey`(`apiKey`: kotlin.String) {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_set_block_share_api_key(it, FfiConverterString.lower(`apiKey`), _status)
            }
        }
    }

    /**
     * deviceId is lowered first, then country; neither is checked on this side.
     */
    @Throws(WalletException::class)
    fun `setDeviceProfile`(`deviceId`: kotlin.String, `country`: kotlin.String) {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_set_device_profile(it, FfiConverterString.lower(`deviceId`), FfiConverterString.lower(`country`), _status)
            }
        }
    }

    /**
     * FfiConverterSequenceString lowers the whole list into one buffer, so an empty list still
     * makes the native call.
     */
    @Throws(WalletException::class)
    fun `setLocalIpv6Addresses`(`addrs`: List<kotlin.String>) {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_set_local_ipv6_addresses(it, FfiConverterSequenceString.lower(`addrs`), _status)
            }
        }
    }

    /**
     * A blocking setter. The new URL becomes visible to rpcUrl only through the native side.
     */
    @Throws(WalletException::class)
    fun `setRpcUrl`(`url`: kotlin.String) {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_set_rpc_url(it, FfiConverterString.lower(`url`), _status)
            }
        }
    }

    /**
     * Identical to setRpcUrl on this side; only the native function it calls differs.
     */
    @Throws(WalletException::class)
    fun `setRpcUrlKeepingCache`(`url`: kotlin.String) {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_set_rpc_url_keeping_cache(it, FfiConverterString.lower(`url`), _status)
            }
        }
    }

    /**
     * Blocks the calling thread until the native call returns, unlike startMeshBridge and its
     * variants, which are suspend methods.
     */
    @Throws(WalletException::class)
    fun `stopMeshBridge`() {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_stop_mesh_bridge(it, _status)
            }
        }
    }

    /**
     * Removes an entry by domain string alone, and an error status becomes WalletException.
     */
    @Throws(WalletException::class)
    fun `unpinWssDomain`(`domain`: kotlin.String) {
        callWithPointer {
            uniffiRustCallWithError(WalletException) { _status ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_unpin_wss_domain(it, FfiConverterString.lower(`domain`), _status)
            }
        }
    }

    /**
     * Here callWithPointer only starts the native future and returns its handle, so the count is
     * released before uniffiRustCallAsync suspends. The future keeps the clone it was given and
     * does not rely on this object's count while it runs.
     */
    @Throws(WalletException::class)
    suspend fun `autoReconnectLastSession`(): kotlin.Boolean {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_auto_reconnect_last_session(thisPtr)
            },
            PiWalletAutoReconnectLastSessionPoll,
            PiWalletAutoReconnectLastSessionComplete,
            PiWalletAutoReconnectLastSessionFree,
            PiWalletAutoReconnectLastSessionLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * Poll, complete, free and lift are all passed as named objects. The lift step produces the
     * Balance, and failure statuses go through WalletException.ErrorHandler.
     */
    @Throws(WalletException::class)
    suspend fun `balance`(): Balance {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_balance(thisPtr)
            },
            PiWalletBalancePoll,
            PiWalletBalanceComplete,
            PiWalletBalanceFree,
            PiWalletBalanceLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * Has the same shape as balance; the lift object produces the FfiBlockTip result.
     */
    @Throws(WalletException::class)
    suspend fun `blockShareTip`(): FfiBlockTip {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_block_share_tip(thisPtr)
            },
            PiWalletBlockShareTipPoll,
            PiWalletBlockShareTipComplete,
            PiWalletBlockShareTipFree,
            PiWalletBlockShareTipLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * Although it only reads a single ULong, it is a suspend method, so it has to be called from a
     * coroutine.
     */
    @Throws(WalletException::class)
    suspend fun `currentNetworkTimeoutSecs`(): kotlin.ULong {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_current_network_timeout_secs(thisPtr)
            },
            PiWalletCurrentNetworkTimeoutSecsPoll,
            PiWalletCurrentNetworkTimeoutSecsComplete,
            PiWalletCurrentNetworkTimeoutSecsFree,
            PiWalletCurrentNetworkTimeoutSecsLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * lanUrls is lowered into one buffer before the future starts, so later changes to the
     * caller's list do not reach the call. The result is a DiscoveryReport carrying nodes,
     * wrongNetwork and summary.
     */
    @Throws(WalletException::class)
    suspend fun `discover`(`lanUrls`: List<kotlin.String>): DiscoveryReport {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_discover(thisPtr, FfiConverterSequenceString.lower(`lanUrls`))
            },
            PiWalletDiscoverPoll,
            PiWalletDiscoverComplete,
            PiWalletDiscoverFree,
            PiWalletDiscoverLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * Lowers seeds before lanUrls. Both are List<String>, so a call site that swaps them still
     * compiles.
     */
    @Throws(WalletException::class)
    suspend fun `discoverGossip`(`seeds`: List<kotlin.String>, `lanUrls`: List<kotlin.String>): DiscoveryReport {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_discover_gossip(thisPtr, FfiConverterSequenceString.lower(`seeds`), FfiConverterSequenceString.lower(`lanUrls`))
            },
            PiWalletDiscoverGossipPoll,
            PiWalletDiscoverGossipComplete,
            PiWalletDiscoverGossipFree,
            PiWalletDiscoverGossipLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * Mixes a named poll object with inline void-future lambdas for complete and free. The `{ it
     * }` lift hands back complete's Unit result unchanged.
     */
    @Throws(WalletException::class)
    suspend fun `escrowCancelOrder`(`orderId`: kotlin.ULong) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_cancel_order(thisPtr, FfiConverterULong.lower(`orderId`))
            },
            PiWalletEscrowCancelOrderPoll,
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future) },
            { it },
            WalletException.ErrorHandler,
        )
    }

    /**
     * All four steps are inline lambdas over the void future functions, and orderId crosses as a
     * Long with the same bits.
     */
    @Throws(WalletException::class)
    suspend fun `escrowClaimOrder`(`orderId`: kotlin.ULong, `senderAddress`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_claim_order(thisPtr, FfiConverterULong.lower(`orderId`), FfiConverterString.lower(`senderAddress`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future) },
            { it },
            WalletException.ErrorHandler,
        )
    }

    /**
     * Amount, price, address and deadline all cross as strings, so this side does no number
     * parsing or range checks on them.
     */
    @Throws(WalletException::class)
    suspend fun `escrowCreateOrder`(`piAmount`: kotlin.String, `pricePerPiUsdt`: kotlin.String, `depositAddress`: kotlin.String, `deadlineMinutes`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_create_order(thisPtr, FfiConverterString.lower(`piAmount`), FfiConverterString.lower(`pricePerPiUsdt`), FfiConverterString.lower(`depositAddress`), FfiConverterString.lower(`deadlineMinutes`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future) },
            { it },
            WalletException.ErrorHandler,
        )
    }

    /**
     * cursor goes through FfiConverterOptionalULong, so null and 0 stay distinct, and
     * FfiConverterTypeEscrowFilter writes filter as its ordinal plus one. The rust_buffer future
     * functions match the buffer that FfiConverterTypeEscrowPage lifts into an EscrowPage.
     */
    @Throws(WalletException::class)
    suspend fun `escrowList`(`cursor`: kotlin.ULong?, `filter`: EscrowFilter, `sort`: EscrowSort, `mineOnly`: kotlin.Boolean): EscrowPage {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_list(thisPtr, FfiConverterOptionalULong.lower(`cursor`), FfiConverterTypeEscrowFilter.lower(`filter`), FfiConverterTypeEscrowSort.lower(`sort`), FfiConverterBoolean.lower(`mineOnly`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeEscrowPage.lift(it) },
            WalletException.ErrorHandler,
        )
    }

    /**
     * Returns a String lifted from the future's buffer, and any amount format inside it is left to
     * the caller.
     */
    @Throws(WalletException::class)
    suspend fun `escrowQuoteBond`(`orderId`: kotlin.ULong): kotlin.String {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_quote_bond(thisPtr, FfiConverterULong.lower(`orderId`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            WalletException.ErrorHandler,
        )
    }

    /**
     * A void future with inline steps; the method returns Unit only after the native future
     * completes.
     */
    @Throws(WalletException::class)
    suspend fun `escrowRefundExpired`(`orderId`: kotlin.ULong) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_refund_expired(thisPtr, FfiConverterULong.lower(`orderId`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future) },
            { it },
            WalletException.ErrorHandler,
        )
    }

    /**
     * Has the same void shape as escrowRefundExpired. orderId values above Long.MAX_VALUE cross as
     * negative Longs with the same bits.
     */
    @Throws(WalletException::class)
    suspend fun `escrowReleaseStaleClaim`(`orderId`: kotlin.ULong) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_release_stale_claim(thisPtr, FfiConverterULong.lower(`orderId`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future) },
            { it },
            WalletException.ErrorHandler,
        )
    }

    /**
     * orderId is lowered first, then txHashHex; the hash is lowered as text without a format check
     * here.
     */
    @Throws(WalletException::class)
    suspend fun `escrowSubmitProof`(`orderId`: kotlin.ULong, `txHashHex`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_submit_proof(thisPtr, FfiConverterULong.lower(`orderId`), FfiConverterString.lower(`txHashHex`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future) },
            { it },
            WalletException.ErrorHandler,
        )
    }

    /**
     * Takes no arguments beyond the handle. Success is shown only by returning, and failure by
     * WalletException.
     */
    @Throws(WalletException::class)
    suspend fun `escrowVerifyContract`() {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_escrow_verify_contract(thisPtr)
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future) },
            { it },
            WalletException.ErrorHandler,
        )
    }

    /**
     * Uses inline rust_buffer steps; FfiConverterTypeFfiAccountDetail lifts the completed buffer
     * into an FfiAccountDetail.
     */
    @Throws(WalletException::class)
    suspend fun `explorerAccountDetail`(`address`: kotlin.String): FfiAccountDetail {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_account_detail(thisPtr, FfiConverterString.lower(`address`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeFfiAccountDetail.lift(it) },
            WalletException.ErrorHandler,
        )
    }

    /**
     * query is a single free-form string. Poll and complete are inline rust_buffer lambdas, while
     * free and lift are named objects.
     */
    @Throws(WalletException::class)
    suspend fun `explorerBlockDetail`(`query`: kotlin.String): FfiBlockDetail {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_block_detail(thisPtr, FfiConverterString.lower(`query`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus) },
            ExplorerBlockDetailFreeFuture,
            ExplorerBlockDetailLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * FfiConverterUInt lowers count with the same bits, so 4294967295 crosses as -1, and no upper
     * bound is applied on this side.
     */
    @Throws(WalletException::class)
    suspend fun `explorerLatestBlocks`(`count`: kotlin.UInt): List<FfiBlockSummary> {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_latest_blocks(thisPtr, FfiConverterUInt.lower(`count`))
            },
            ExplorerLatestBlocksPoll,
            ExplorerLatestBlocksComplete,
            ExplorerLatestBlocksFreeFuture,
            ExplorerLatestBlocksLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * All four future steps are named objects, and the lift yields an FfiSearchResult.
     */
    @Throws(WalletException::class)
    suspend fun `explorerSearch`(`query`: kotlin.String): FfiSearchResult {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_search(thisPtr, FfiConverterString.lower(`query`))
            },
            ExplorerSearchPoll,
            ExplorerSearchComplete,
            ExplorerSearchFreeFuture,
            ExplorerSearchLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * address is lowered first, then sinceBlock as a bit-preserving ULong and maxBlocksThisCall as
     * a bit-preserving UInt. A named lift object produces the FfiHistorySync.
     */
    @Throws(WalletException::class)
    suspend fun `explorerSyncHistory`(`address`: kotlin.String, `sinceBlock`: kotlin.ULong, `maxBlocksThisCall`: kotlin.UInt): FfiHistorySync {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_explorer_sync_history(thisPtr, FfiConverterString.lower(`address`), FfiConverterULong.lower(`sinceBlock`), FfiConverterUInt.lower(`maxBlocksThisCall`))
            },
            ExplorerSyncHistoryPoll,
            ExplorerSyncHistoryComplete,
            ExplorerSyncHistoryFreeFuture,
            ExplorerSyncHistoryLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * deviceId, recipient and appVersion are lowered in that order. A returned FfiFaucetReply is
     * separate from the WalletException path, so its ok field needs a check of its own.
     */
    @Throws(WalletException::class)
    suspend fun `faucetClaim`(`deviceId`: kotlin.String, `recipient`: kotlin.String, `appVersion`: kotlin.String): FfiFaucetReply {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_faucet_claim(thisPtr, FfiConverterString.lower(`deviceId`), FfiConverterString.lower(`recipient`), FfiConverterString.lower(`appVersion`))
            },
            FaucetClaimPoll,
            FaucetClaimComplete,
            FaucetClaimFreeFuture,
            FaucetClaimLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * Returns the same FfiFaucetReply type as faucetClaim, with deviceId as the only argument.
     */
    @Throws(WalletException::class)
    suspend fun `faucetStatus`(`deviceId`: kotlin.String): FfiFaucetReply {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_faucet_status(thisPtr, FfiConverterString.lower(`deviceId`))
            },
            FaucetStatusPoll,
            FaucetStatusComplete,
            FaucetStatusFreeFuture,
            FaucetStatusLift,
            WalletException.ErrorHandler,
        )
    }

    /**
     * FfiConverterUShort lowers port, so 65535 crosses as the Short -1. Poll and complete are
     * named objects, while free and lift are inline, and the lift produces a List of String.
     */
    @Throws(WalletException::class)
    suspend fun `fetchObserverPeers`(`host`: kotlin.String, `port`: kotlin.UShort, `spkiHashHex`: kotlin.String, `apiKey`: kotlin.String): List<kotlin.String> {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_fetch_observer_peers(thisPtr, FfiConverterString.lower(`host`), FfiConverterUShort.lower(`port`), FfiConverterString.lower(`spkiHashHex`), FfiConverterString.lower(`apiKey`))
            },
            FetchObserverPeersPoll,
            FetchObserverPeersComplete,
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceString.lift(it) },
            WalletException.ErrorHandler,
        )
    }

    /**
     * Uses inline void-future steps. hubAddr and observerMeshAddress go in the same order in which
     * commitLastConnection takes them.
     */
    @Throws(WalletException::class)
    suspend fun `forceReconnectMeshBridge`(`hubAddr`: kotlin.String, `observerMeshAddress`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_force_reconnect_mesh_bridge(thisPtr, FfiConverterString.lower(`hubAddr`), FfiConverterString.lower(`observerMeshAddress`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future) },
            { it },
            WalletException.ErrorHandler,
        )
    }

    /**
     * Uses inline void-future steps and returns once the native future completes.
     */
    @Throws(WalletException::class)
    suspend fun `p2pDial`(`hubAddr`: kotlin.String, `peerMeshAddr`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_p2p_dial(thisPtr, FfiConverterString.lower(`hubAddr`), FfiConverterString.lower(`peerMeshAddr`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future) },
            { it },
            WalletException.ErrorHandler,
        )
    }

    /**
     * Uses inline rust_buffer steps with FfiConverterTypeFfiRefReply as the lift. The referral
     * methods below also return FfiRefReply.
     */
    @Throws(WalletException::class)
    suspend fun `referralGetCode`(`deviceId`: kotlin.String): FfiRefReply {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_referral_get_code(thisPtr, FfiConverterString.lower(`deviceId`))
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeFfiRefReply.lift(it) },
            WalletException.ErrorHandler,
        )
    }

    /**
     * Uses the same steps as referralGetCode, with no arguments beyond the handle.
     */
    @Throws(WalletException::class)
    suspend fun `referralInfo`(): FfiRefReply {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_referral_info(thisPtr)
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeFfiRefReply.lift(it) },
            WalletException.ErrorHandler,
        )
    }

    /**
     * Poll, complete and free are inline, and a named lift object produces the FfiRefReply.
     */
    @Throws(WalletException::class)
    suspend fun `referralQualifyLatest`(): FfiRefReply {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_referral_qualify_latest(thisPtr)
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, callStatus -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future, callStatus) },
            { future -> UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future) },
            ReferralQualifyLatestLiftReply,
            WalletException.ErrorHandler,
        )
    }

    /**
     * deviceId is lowered first, then code, and all four future steps are named objects.
     */
    @Throws(WalletException::class)
    suspend fun `referralRegister`(`deviceId`: kotlin.String, `code`: kotlin.String): FfiRefReply {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_referral_register(thisPtr, FfiConverterString.lower(`deviceId`), FfiConverterString.lower(`code`))
            },
            ReferralRegisterPollRustBuffer,
            ReferralRegisterCompleteRustBuffer,
            ReferralRegisterFreeRustBuffer,
            ReferralRegisterLiftReply,
            WalletException.ErrorHandler,
        )
    }

    /**
     * The five arguments are lowered in the order invitee, deviceId, code, signatureHex,
     * expiresAt, with expiresAt as a bit-preserving ULong.
     */
    @Throws(WalletException::class)
    suspend fun `referralRelayRegister`(`invitee`: kotlin.String, `deviceId`: kotlin.String, `code`: kotlin.String, `signatureHex`: kotlin.String, `expiresAt`: kotlin.ULong): FfiRefReply {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_referral_relay_register(thisPtr, FfiConverterString.lower(`invitee`), FfiConverterString.lower(`deviceId`), FfiConverterString.lower(`code`), FfiConverterString.lower(`signatureHex`), FfiConverterULong.lower(`expiresAt`))
            },
            ReferralRelayRegisterPollRustBuffer,
            ReferralRelayRegisterCompleteRustBuffer,
            ReferralRelayRegisterFreeRustBuffer,
            ReferralRelayRegisterLiftReply,
            WalletException.ErrorHandler,
        )
    }

    /**
     * Uses named steps throughout and takes no arguments beyond the handle.
     */
    @Throws(WalletException::class)
    suspend fun `referralStats`(): FfiRefReply {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_referral_stats(thisPtr)
            },
            ReferralStatsPollRustBuffer,
            ReferralStatsCompleteRustBuffer,
            ReferralStatsFreeRustBuffer,
            ReferralStatsLiftReply,
            WalletException.ErrorHandler,
        )
    }

    /**
     * amount crosses as a string, so no rounding or range check happens on this side, and the lift
     * step discards the Unit result.
     */
    @Throws(WalletException::class)
    suspend fun `send`(`to`: kotlin.String, `amount`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_send(thisPtr, FfiConverterString.lower(`to`), FfiConverterString.lower(`amount`))
            },
            SendPollVoid,
            SendCompleteVoid,
            SendFreeVoid,
            SendIgnoreUnit,
            WalletException.ErrorHandler,
        )
    }

    /**
     * FfiConverterTypeNetworkType lowers kind. The method returns only once the native future
     * completes, not when it is started.
     */
    @Throws(WalletException::class)
    suspend fun `setNetworkType`(`kind`: NetworkType) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_set_network_type(thisPtr, FfiConverterTypeNetworkType.lower(`kind`))
            },
            SetNetworkTypePollVoid,
            SetNetworkTypeCompleteVoid,
            SetNetworkTypeFreeVoid,
            SetNetworkTypeIgnoreUnit,
            WalletException.ErrorHandler,
        )
    }

    /**
     * Uses named void steps, and observerBlockMeshAddress is lowered after hubAddr.
     */
    @Throws(WalletException::class)
    suspend fun `startBlockBridge`(`hubAddr`: kotlin.String, `observerBlockMeshAddress`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_start_block_bridge(thisPtr, FfiConverterString.lower(`hubAddr`), FfiConverterString.lower(`observerBlockMeshAddress`))
            },
            StartBlockBridgePollVoid,
            StartBlockBridgeCompleteVoid,
            StartBlockBridgeFreeVoid,
            StartBlockBridgeIgnoreUnit,
            WalletException.ErrorHandler,
        )
    }

    /**
     * This method and the three variants below pass their future steps as `::invoke` references to
     * per-method objects.
     */
    @Throws(WalletException::class)
    suspend fun `startMeshBridge`(`hubAddr`: kotlin.String, `observerMeshAddress`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge(thisPtr, FfiConverterString.lower(`hubAddr`), FfiConverterString.lower(`observerMeshAddress`))
            },
            PiWalletStartMeshBridgePoll::invoke,
            PiWalletStartMeshBridgeComplete::invoke,
            PiWalletStartMeshBridgeFree::invoke,
            PiWalletStartMeshBridgeLift::invoke,
            WalletException.ErrorHandler,
        )
    }

    /**
     * Only a hub address is passed, and no observer address is supplied from this side.
     */
    @Throws(WalletException::class)
    suspend fun `startMeshBridgeAuto`(`hubAddr`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge_auto(thisPtr, FfiConverterString.lower(`hubAddr`))
            },
            PiWalletStartMeshBridgeAutoPoll::invoke,
            PiWalletStartMeshBridgeAutoComplete::invoke,
            PiWalletStartMeshBridgeAutoFree::invoke,
            PiWalletStartMeshBridgeAutoLift::invoke,
            WalletException.ErrorHandler,
        )
    }

    /**
     * hubAddrs is lowered into one buffer, followed by observerMeshAddress and then force through
     * FfiConverterBoolean.
     */
    @Throws(WalletException::class)
    suspend fun `startMeshBridgeInner`(`hubAddrs`: List<kotlin.String>, `observerMeshAddress`: kotlin.String, `force`: kotlin.Boolean) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge_inner(thisPtr, FfiConverterSequenceString.lower(`hubAddrs`), FfiConverterString.lower(`observerMeshAddress`), FfiConverterBoolean.lower(`force`))
            },
            PiWalletStartMeshBridgeInnerPoll::invoke,
            PiWalletStartMeshBridgeInnerComplete::invoke,
            PiWalletStartMeshBridgeInnerFree::invoke,
            PiWalletStartMeshBridgeInnerLift::invoke,
            WalletException.ErrorHandler,
        )
    }

    /**
     * Takes the same arguments and uses the same step pattern as startMeshBridge, but calls a
     * separate native function.
     */
    @Throws(WalletException::class)
    suspend fun `startMeshBridgeTest`(`hubAddr`: kotlin.String, `observerMeshAddress`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_start_mesh_bridge_test(thisPtr, FfiConverterString.lower(`hubAddr`), FfiConverterString.lower(`observerMeshAddress`))
            },
            PiWalletStartMeshBridgeTestPoll::invoke,
            PiWalletStartMeshBridgeTestComplete::invoke,
            PiWalletStartMeshBridgeTestFree::invoke,
            PiWalletStartMeshBridgeTestLift::invoke,
            WalletException.ErrorHandler,
        )
    }

    /**
     * id and password are lowered before the future starts, and the String result is lifted once
     * the future completes.
     */
    @Throws(WalletException::class)
    suspend fun `unlock`(`id`: kotlin.String, `password`: kotlin.String): kotlin.String {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_unlock(thisPtr, FfiConverterString.lower(`id`), FfiConverterString.lower(`password`))
            },
            PiWalletUnlockPoll::invoke,
            PiWalletUnlockComplete::invoke,
            PiWalletUnlockFree::invoke,
            PiWalletUnlockLift::invoke,
            WalletException.ErrorHandler,
        )
    }

    /**
     * Takes no arguments beyond the handle, and the String result comes from the lift object's
     * invoke.
     */
    @Throws(WalletException::class)
    suspend fun `updateNodeList`(): kotlin.String {
        return uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_pi_wallet_mobile_fn_method_piwallet_update_node_list(thisPtr)
            },
            PiWalletUpdateNodeListPoll::invoke,
            PiWalletUpdateNodeListComplete::invoke,
            PiWalletUpdateNodeListFree::invoke,
            PiWalletUpdateNodeListLift::invoke,
            WalletException.ErrorHandler,
        )
    }
}
