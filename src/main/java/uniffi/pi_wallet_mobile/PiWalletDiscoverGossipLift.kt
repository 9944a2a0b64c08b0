package uniffi.pi_wallet_mobile

/**
 * Produces the same DiscoveryReport type as PiWalletDiscoverLift.
 */
@Suppress("NAME_SHADOWING")
internal object PiWalletDiscoverGossipLift : (RustBuffer.ByValue) -> DiscoveryReport {
    override fun invoke(buffer: RustBuffer.ByValue): DiscoveryReport {
        return FfiConverterTypeDiscoveryReport.lift(buffer)
    }
}
