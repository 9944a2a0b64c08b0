/*
 * Passes the Unit result through unchanged, since a void future has no payload.
 */
package uniffi.pi_wallet_mobile

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal object PiWalletStartMeshBridgeTestLift : Function1<Unit, Unit> {
  override fun invoke(it: Unit) = it
}
