/*
 * Collects a finished void future for uniffiRustCallAsync's completeFunc slot. Any error is
 * written into callStatus, which uniffiRustCallWithError then raises.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function2

internal object PiWalletStartMeshBridgeAutoComplete : Function2<Long, UniffiRustCallStatus, Unit> {
  override fun invoke(future: Long, callStatus: UniffiRustCallStatus) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_void(future,callStatus)
}
