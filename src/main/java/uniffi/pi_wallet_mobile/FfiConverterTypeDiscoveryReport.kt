/*
 * Converts a DiscoveryReport to and from a byte buffer for the native side. read, write and
 * allocationSize all visit nodes, then wrongNetwork, then summary, and changing that order in only
 * one of them would misalign every later field.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDiscoveryReport : FfiConverterRustBuffer<DiscoveryReport> {
    override fun read(buf: ByteBuffer): DiscoveryReport {
        return DiscoveryReport(
            nodes = FfiConverterSequenceTypeFoundNode.read(buf),
            wrongNetwork = FfiConverterUInt.read(buf),
            summary = FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the sum of the three field sizes, and wrongNetwork always adds 4.
     */
    override fun allocationSize(value: DiscoveryReport) = (
            FfiConverterSequenceTypeFoundNode.allocationSize(value.nodes) +
            FfiConverterUInt.allocationSize(value.wrongNetwork) +
            FfiConverterString.allocationSize(value.summary)
    )

    override fun write(value: DiscoveryReport, buf: ByteBuffer) {
            FfiConverterSequenceTypeFoundNode.write(value.nodes, buf)
            FfiConverterUInt.write(value.wrongNetwork, buf)
            FfiConverterString.write(value.summary, buf)
    }
}
