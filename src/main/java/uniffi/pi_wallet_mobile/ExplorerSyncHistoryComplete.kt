/*
 * Retrieves the finished history-sync future's RustBuffer result, reporting the call outcome
 * through the given call status.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerSyncHistoryComplete: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(`future`: Long, `callStatus`: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(`future`, `callStatus`)
}
