package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function2

/**
 * Returned buffer holds a value only when the call status reports success.
 */
internal object PiWalletUnlock4 : Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
  override fun invoke(future: Long, continuation: UniffiRustCallStatus) =
      UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_complete_rust_buffer(future,continuation)
}
