package uniffi.pi_wallet_mobile

import com.sun.jna.Callback
import com.sun.jna.Pointer

/**
 * Slot for UnlockProgress.onStatus: the message as a RustBuffer the callee frees.
 *
 * @suppress
 */
internal interface UniffiCallbackInterfaceUnlockProgressMethod1 : Callback {
    fun callback(`uniffiHandle`: Long,`message`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,)
}
