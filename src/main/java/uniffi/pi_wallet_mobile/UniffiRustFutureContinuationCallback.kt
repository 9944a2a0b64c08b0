package uniffi.pi_wallet_mobile

import com.sun.jna.Callback

/**
 * Callback that's invoked once the future is ready
 *
 * @suppress
 */
interface UniffiRustFutureContinuationCallback : Callback {
    /**
     * data is the handle of a waiting continuation that receives pollResult.
     */
    fun callback(data: Long, pollResult: Byte)
}
