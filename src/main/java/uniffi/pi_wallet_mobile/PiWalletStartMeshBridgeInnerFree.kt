/*
 * Frees the native void future; uniffiRustCallAsync runs this in finally, once per future.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function1

internal object PiWalletStartMeshBridgeInnerFree : Function1<Long, Unit> {
  override fun invoke(future: Long) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_void(future)
}
