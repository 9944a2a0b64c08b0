package uniffi.pi_wallet_mobile

/**
 * Lifts the same DiscoveryReport type as PiWalletDiscoverGossipLift.
 */
@Suppress("NAME_SHADOWING")
internal object PiWalletDiscoverLift : (RustBuffer.ByValue) -> DiscoveryReport {
    override fun invoke(buffer: RustBuffer.ByValue): DiscoveryReport {
        return FfiConverterTypeDiscoveryReport.lift(buffer)
    }
}
