/*
 * Takes the finished native future's result as a RustBuffer, with success or error reported
 * through the passed call status.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerLatestBlocksComplete: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(`future`: Long, `callStatus`: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(`future`, `callStatus`)
}
