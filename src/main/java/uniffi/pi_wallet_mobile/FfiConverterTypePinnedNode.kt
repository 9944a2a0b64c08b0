/*
 * Serializes a PinnedNode as three strings in the order url, peerId, label. read must consume them
 * in the same order that write emits them, because the buffer carries no field names.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePinnedNode : FfiConverterRustBuffer<PinnedNode> {
    override fun read(buf: ByteBuffer): PinnedNode {
        return PinnedNode(
            url = FfiConverterString.read(buf),
            peerId = FfiConverterString.read(buf),
            label = FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the sum of the three string sizes.
     */
    override fun allocationSize(value: PinnedNode) = (
            FfiConverterString.allocationSize(value.url) +
            FfiConverterString.allocationSize(value.peerId) +
            FfiConverterString.allocationSize(value.label)
    )

    override fun write(value: PinnedNode, buf: ByteBuffer) {
            FfiConverterString.write(value.url, buf)
            FfiConverterString.write(value.peerId, buf)
            FfiConverterString.write(value.label, buf)
    }
}
