package uniffi.pi_wallet_mobile

/**
 * Callback surface providing unlock progress updates.
 */
interface UnlockProgress {
    
    /**
     * Exceptions thrown here reach Rust as call status code 2.
     */
    fun `onProgress`(`percent`: kotlin.UInt)
    
    fun `onStatus`(`message`: kotlin.String)
    
    companion object
}
