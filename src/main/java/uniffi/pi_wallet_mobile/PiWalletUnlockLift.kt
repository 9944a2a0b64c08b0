/*
 * Decodes the completed RustBuffer as a String through FfiConverterString, for liftFunc.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function1

internal object PiWalletUnlockLift : Function1<RustBuffer.ByValue, String> {
  override fun invoke(it: RustBuffer.ByValue): String = FfiConverterString.lift(it)
}
