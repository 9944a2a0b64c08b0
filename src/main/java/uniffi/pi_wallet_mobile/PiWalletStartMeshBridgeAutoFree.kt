/*
 * Releases the native void future; uniffiRustCallAsync calls it in finally, whatever the outcome.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function1

internal object PiWalletStartMeshBridgeAutoFree : Function1<Long, Unit> {
  override fun invoke(future: Long) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future)
}
