package uniffi.pi_wallet_mobile

import com.sun.jna.Callback
import com.sun.jna.Pointer

/**
 * Slot for UnlockProgress.onProgress: u32 percent, no return value.
 *
 * @suppress
 */
internal interface UniffiCallbackInterfaceUnlockProgressMethod0 : Callback {
    fun callback(`uniffiHandle`: Long,`percent`: Int,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,)
}
