/*
 * Frees the buffer-returning native future; uniffiRustCallAsync calls this in finally, once per
 * future.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function1

internal object PiWalletUnlockFree : Function1<Long, Unit> {
  override fun invoke(future: Long) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future)
}
