/*
 * Releases the native gossip-discovery future through the rust_buffer variant, the same one
 * PiWalletDiscoverGossipComplete uses.
 */
package uniffi.pi_wallet_mobile

@Suppress("NAME_SHADOWING")
internal object PiWalletDiscoverGossipFree : (Long) -> Unit {
    override fun invoke(`future`: Long) {
        UniffiLib.INSTANCE.ffi_pi_wallet_mobile_rust_future_free_rust_buffer(future)
    }
}
