/*
 * Turns any error status into a generic InternalException. It frees the error buffer first, since
 * its contents are never read.
 */
package uniffi.pi_wallet_mobile

/**
 * @suppress
 */
object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
