/*
 * Decodes the completed RustBuffer into a String through FfiConverterString, as liftFunc.
 */
package uniffi.pi_wallet_mobile

import kotlin.jvm.functions.Function1

internal object PiWalletUpdateNodeListLift : Function1<RustBuffer.ByValue, String> {
  override fun invoke(it: RustBuffer.ByValue): String = FfiConverterString.lift(it)
}
