/*
 * Polls the buffer-returning native future as uniffiRustCallAsync's pollFunc. The callback reports
 * back through the continuation handle, and the loop ends when it reports 0.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function3

internal object PiWalletUnlockPoll : Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
  override fun invoke(future: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future,callback,continuation)
}
