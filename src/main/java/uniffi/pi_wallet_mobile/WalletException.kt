/*
 * Kotlin error raised by wallet calls, with a single Failed variant carrying a reason. Its
 * companion decodes Rust error buffers through FfiConverterTypeWalletError.
 */
package uniffi.pi_wallet_mobile

sealed class WalletException: Exception() {
    // Each variant is a nested class
    class Failed(
        
        /**
         * Human-readable error detail.
         */
        val `reason`: kotlin.String
        ) : WalletException() {
        /**
         * For example, the reason bad pin gives the message reason=bad pin.
         */
        override val message
            get() = "reason=${ `reason` }"
    }
    

    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<WalletException> {
        override fun lift(error_buf: RustBuffer.ByValue): WalletException = FfiConverterTypeWalletError.lift(error_buf)
    }

    
}
