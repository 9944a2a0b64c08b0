package uniffi.pi_wallet_mobile

/**
 * Produces the same DiscoveryReport type as PiWalletDiscover6.
 */
@Suppress("NAME_SHADOWING")
internal object PiWalletDiscoverGossip6 : (RustBuffer.ByValue) -> DiscoveryReport {
    override fun invoke(`it`: RustBuffer.ByValue): DiscoveryReport {
        return FfiConverterTypeDiscoveryReport.lift(`it`)
    }
}
