/*
 * Encodes and decodes lists of FoundNode as a 4-byte count and then each node via
 * FfiConverterTypeFoundNode, with allocationSize matching the bytes that write emits.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 *
 * @suppress
 * */
object FfiConverterSequenceTypeFoundNode: FfiConverterRustBuffer<List<FoundNode>> {
    override fun read(buf: ByteBuffer): List<FoundNode> {
        val len = buf.getInt()
        return List<FoundNode>(len) {
            FfiConverterTypeFoundNode.read(buf)
        }
    }

    override fun allocationSize(value: List<FoundNode>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFoundNode.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FoundNode>, buf: ByteBuffer) {
        // The count goes first so that read knows how many nodes to take from buf.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFoundNode.write(it, buf)
        }
    }
}
