/*
 * Returns the finished future's RustBuffer for completeFunc. Errors are written into callStatus,
 * where uniffiRustCallWithError raises them before anything is lifted.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function2

internal object PiWalletUnlockComplete : Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
  override fun invoke(future: Long, callStatus: UniffiRustCallStatus) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future,callStatus)
}
