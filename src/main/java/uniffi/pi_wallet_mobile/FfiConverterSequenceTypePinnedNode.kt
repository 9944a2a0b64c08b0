/*
 * Serializes a list of PinnedNode as one RustBuffer value, handing each item's sizing, reading and
 * writing to FfiConverterTypePinnedNode.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 * An Int count, then the items back to back.
 *
 * @suppress
 * */
object FfiConverterSequenceTypePinnedNode: FfiConverterRustBuffer<List<PinnedNode>> {
    override fun read(buf: ByteBuffer): List<PinnedNode> {
        val len = buf.getInt()
        return List<PinnedNode>(len) {
            FfiConverterTypePinnedNode.read(buf)
        }
    }

    override fun allocationSize(value: List<PinnedNode>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePinnedNode.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PinnedNode>, buf: ByteBuffer) {
        // The count goes first so read knows how many items follow, since nothing here separates
        // one item from the next.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePinnedNode.write(it, buf)
        }
    }
}
