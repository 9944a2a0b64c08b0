/*
 * Carries PinnedWssDomainInfo through the buffer as domain, then a list of spkiHashes strings,
 * then label, in the same order in all three methods. The list sits between two strings, so its
 * size comes from the sequence converter rather than from a fixed count.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePinnedWssDomainInfo : FfiConverterRustBuffer<PinnedWssDomainInfo> {
    override fun read(buf: ByteBuffer): PinnedWssDomainInfo {
        return PinnedWssDomainInfo(
            domain = FfiConverterString.read(buf),
            spkiHashes = FfiConverterSequenceString.read(buf),
            label = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: PinnedWssDomainInfo) = (
            FfiConverterString.allocationSize(value.domain) +
            FfiConverterSequenceString.allocationSize(value.spkiHashes) +
            FfiConverterString.allocationSize(value.label)
    )

    override fun write(value: PinnedWssDomainInfo, buf: ByteBuffer) {
            FfiConverterString.write(value.domain, buf)
            FfiConverterSequenceString.write(value.spkiHashes, buf)
            FfiConverterString.write(value.label, buf)
    }
}
