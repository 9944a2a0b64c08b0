/*
 * Completes a void future for uniffiRustCallAsync's completeFunc slot. Any error lands in
 * callStatus for uniffiRustCallWithError to throw.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function2

internal object PiWalletStartMeshBridgeInnerComplete : Function2<Long, UniffiRustCallStatus, Unit> {
  override fun invoke(future: Long, callStatus: UniffiRustCallStatus) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future,callStatus)
}
