/*
 * Returns the finished future's RustBuffer for completeFunc. Errors go into callStatus, and
 * uniffiRustCallWithError throws them before the lift runs.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function2

internal object PiWalletUpdateNodeListComplete : Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
  override fun invoke(future: Long, callStatus: UniffiRustCallStatus) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future,callStatus)
}
