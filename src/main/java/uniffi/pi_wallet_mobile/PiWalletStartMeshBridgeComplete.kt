/*
 * Completes a finished void future as uniffiRustCallAsync's completeFunc. Failures go into
 * callStatus, and uniffiRustCallWithError raises them.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function2

internal object PiWalletStartMeshBridgeComplete : Function2<Long, UniffiRustCallStatus, Unit> {
  override fun invoke(future: Long, callStatus: UniffiRustCallStatus) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future,callStatus)
}
