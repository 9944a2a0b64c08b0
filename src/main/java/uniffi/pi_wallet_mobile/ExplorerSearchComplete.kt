/*
 * Reads the completed search future's RustBuffer result, with any failure written into the
 * supplied call status.
 */
package uniffi.pi_wallet_mobile

internal object ExplorerSearchComplete: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(`future`: Long, `callStatus`: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(`future`, `callStatus`)
}
