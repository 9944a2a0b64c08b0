/*
 * Strategy for turning a Rust call's error buffer into the Kotlin error E.
 */
package uniffi.pi_wallet_mobile

/**
 * @suppress
 */
interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
