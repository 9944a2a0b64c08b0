/*
 * Polls a native void future for uniffiRustCallAsync's pollFunc slot. The continuation handle
 * comes back through callback, which the loop keeps polling until it reports 0.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function3

internal object PiWalletStartMeshBridgeAutoPoll : Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
  override fun invoke(future: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future,callback,continuation)
}
