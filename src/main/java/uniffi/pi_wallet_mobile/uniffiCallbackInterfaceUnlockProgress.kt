/*
 * Dispatches Rust's calls on an UnlockProgress callback to the Kotlin object stored under a handle
 * in FfiConverterTypeUnlockProgress.handleMap. Each method entry looks that object up, lifts the
 * raw arguments, makes the call and writes any exception into the call status, while uniffiFree
 * drops the handle. register passes the assembled vtable to the library.
 */
package uniffi.pi_wallet_mobile

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceUnlockProgress {
    internal object onProgress: UniffiCallbackInterfaceUnlockProgressMethod0 {
        override fun callback(uniffiHandle: Long, `percent`: Int, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus) {
            // An unknown handle throws InternalException here, outside the try, so that error is
            // not written into the status.
            val uniffiObj = FfiConverterTypeUnlockProgress.handleMap.get(uniffiHandle)
            val makeCall = { -> uniffiObj.`onProgress`(FfiConverterUInt.lift(`percent`)) }
            val writeReturn = { _: Unit -> }
            // Any exception from the foreign implementation is reported to Rust as an unexpected error
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                // Code 2 marks a panic-style failure, and the exception text goes into error_buf
                // as a lowered string.
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object onStatus: UniffiCallbackInterfaceUnlockProgressMethod1 {
        override fun callback(uniffiHandle: Long, `message`: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus) {
            val uniffiObj = FfiConverterTypeUnlockProgress.handleMap.get(uniffiHandle)
            val makeCall = { -> uniffiObj.`onStatus`(FfiConverterString.lift(`message`)) }
            val writeReturn = { _: Unit -> }
            // Any exception from the foreign implementation is reported to Rust as an unexpected error
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Removing the handle releases the Kotlin object, and a second free for the same
            // handle throws.
            FfiConverterTypeUnlockProgress.handleMap.remove(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceUnlockProgress.UniffiByValue(
        onProgress,
        onStatus,
        uniffiFree,
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_pi_wallet_mobile_fn_init_callback_vtable_unlockprogress(vtable)
    }
}
