/*
 * Passes the Unit result through unchanged; a void future has nothing to decode.
 */
package uniffi.pi_wallet_mobile

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal object PiWalletStartMeshBridgeAutoLift : Function1<Unit, Unit> {
  override fun invoke(it: Unit) = it
}
