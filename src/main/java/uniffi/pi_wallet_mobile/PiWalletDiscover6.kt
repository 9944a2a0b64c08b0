package uniffi.pi_wallet_mobile

/**
 * Lifts the same DiscoveryReport type as PiWalletDiscoverGossip6.
 */
@Suppress("NAME_SHADOWING")
internal object PiWalletDiscover6 : (RustBuffer.ByValue) -> DiscoveryReport {
    override fun invoke(`it`: RustBuffer.ByValue): DiscoveryReport {
        return FfiConverterTypeDiscoveryReport.lift(`it`)
    }
}
