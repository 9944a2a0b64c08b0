package uniffi.pi_wallet_mobile

import kotlinx.coroutines.CancellableContinuation

/**
 * Coroutines waiting on a future poll, keyed by the handle passed as the poll's callback data.
 */
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()
