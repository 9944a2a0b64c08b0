/*
 * Moves FoundNode through the byte buffer as url, latency, genesis, optional peer id, trusted flag
 * and optional reason, in that order in all three methods. Latency travels as a string, not a
 * number. Adding or reordering a field means changing read, write and allocationSize together, or
 * every field after the change is misread.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFoundNode : FfiConverterRustBuffer<FoundNode> {
    override fun read(buf: ByteBuffer): FoundNode {
        return FoundNode(
            url = FfiConverterString.read(buf),
            latencyMs = FfiConverterString.read(buf),
            genesis = FfiConverterString.read(buf),
            peerId = FfiConverterOptionalString.read(buf),
            trusted = FfiConverterBoolean.read(buf),
            reason = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: FoundNode) = (
            FfiConverterString.allocationSize(value.url) +
            FfiConverterString.allocationSize(value.latencyMs) +
            FfiConverterString.allocationSize(value.genesis) +
            FfiConverterOptionalString.allocationSize(value.peerId) +
            FfiConverterBoolean.allocationSize(value.trusted) +
            FfiConverterOptionalString.allocationSize(value.reason)
    )

    override fun write(value: FoundNode, buf: ByteBuffer) {
            FfiConverterString.write(value.url, buf)
            FfiConverterString.write(value.latencyMs, buf)
            FfiConverterString.write(value.genesis, buf)
            FfiConverterOptionalString.write(value.peerId, buf)
            // The trusted flag sits between the two optional strings, so moving it would shift
            // where the reason is read on the other side.
            FfiConverterBoolean.write(value.trusted, buf)
            FfiConverterOptionalString.write(value.reason, buf)
    }
}
