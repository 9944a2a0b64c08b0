/*
 * Returns its Unit input as is, because a void future produces nothing to lift.
 */
package uniffi.pi_wallet_mobile

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal object PiWalletStartMeshBridgeInnerLift : Function1<Unit, Unit> {
  override fun invoke(it: Unit) = it
}
