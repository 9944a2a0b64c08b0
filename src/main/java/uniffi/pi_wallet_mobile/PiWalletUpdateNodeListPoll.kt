/*
 * Polls the buffer-returning native future for uniffiRustCallAsync's pollFunc slot. Each poll
 * suspends until callback reports, and the loop repeats until the code is 0.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function3

internal object PiWalletUpdateNodeListPoll : Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
  override fun invoke(future: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_poll_rust_buffer(future,callback,continuation)
}
