/*
 * Completes a finished void future for completeFunc. Errors land in callStatus, which
 * uniffiRustCallWithError turns into exceptions.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function2

internal object PiWalletStartMeshBridgeTestComplete : Function2<Long, UniffiRustCallStatus, Unit> {
  override fun invoke(future: Long, callStatus: UniffiRustCallStatus) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future,callStatus)
}
