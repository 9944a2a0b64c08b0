/*
 * Polls a native void future as uniffiRustCallAsync's pollFunc. The continuation handle returns
 * through callback, and polling repeats until the reported code is 0.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function3

internal object PiWalletStartMeshBridgeTestPoll : Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
  override fun invoke(future: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_void(future,callback,continuation)
}
