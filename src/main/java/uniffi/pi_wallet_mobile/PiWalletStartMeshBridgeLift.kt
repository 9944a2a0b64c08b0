/*
 * Hands the Unit result back unchanged; a void future carries no payload to decode.
 */
package uniffi.pi_wallet_mobile

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal object PiWalletStartMeshBridgeLift : Function1<Unit, Unit> {
  override fun invoke(it: Unit) = it
}
