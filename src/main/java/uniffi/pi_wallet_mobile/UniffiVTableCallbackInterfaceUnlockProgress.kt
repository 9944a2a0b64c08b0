/*
 * JNA layout of the function table that Rust calls to reach a Kotlin UnlockProgress
 * implementation: one entry per interface method, plus a free hook for the handle. The field order
 * must match the native struct, or Rust would invoke the wrong entry.
 */
package uniffi.pi_wallet_mobile

import com.sun.jna.Structure

/**
 * @suppress
 */
@Structure.FieldOrder("onProgress", "onStatus", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceUnlockProgress(
    @JvmField internal var onProgress: UniffiCallbackInterfaceUnlockProgressMethod0? = null,
    @JvmField internal var onStatus: UniffiCallbackInterfaceUnlockProgressMethod1? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceUnlockProgress) {
        onProgress = other.onProgress
        onStatus = other.onStatus
        uniffiFree = other.uniffiFree
    }

    /**
     * This is the by-value variant, so the table's contents rather than a pointer are handed over
     * when it is registered.
     */
    class UniffiByValue(
        onProgress: UniffiCallbackInterfaceUnlockProgressMethod0? = null,
        onStatus: UniffiCallbackInterfaceUnlockProgressMethod1? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ): UniffiVTableCallbackInterfaceUnlockProgress(onProgress,onStatus,uniffiFree,), Structure.ByValue
}
