package uniffi.pi_wallet_mobile

import com.sun.jna.Callback

/**
 * Called by the native side when it drops its last use of a callback handle.
 *
 * @suppress
 */
internal interface UniffiCallbackInterfaceFree : Callback {
    fun callback(`handle`: Long,)
}
