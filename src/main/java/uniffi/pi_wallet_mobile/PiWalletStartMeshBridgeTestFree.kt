/*
 * Frees the native void future from uniffiRustCallAsync's finally block, whatever the outcome.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function1

internal object PiWalletStartMeshBridgeTestFree : Function1<Long, Unit> {
  override fun invoke(future: Long) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future)
}
