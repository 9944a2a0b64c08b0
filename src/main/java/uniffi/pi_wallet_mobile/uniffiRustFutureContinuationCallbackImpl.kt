/*
 * Resumes the coroutine stored under data with the poll result, removing it so that each
 * continuation resumes only once.
 */
package uniffi.pi_wallet_mobile

import kotlin.coroutines.resume

// The callback function called into Kotlin
internal object uniffiRustFutureContinuationCallbackImpl: UniffiRustFutureContinuationCallback {
    override fun callback(
        data: Long,
        pollResult: Byte
    ) {
        uniffiContinuationHandleMap.remove(data).resume(pollResult)
    }
}
