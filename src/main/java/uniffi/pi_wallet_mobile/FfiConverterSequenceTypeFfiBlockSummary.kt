/*
 * Serializes a list of FfiBlockSummary as one RustBuffer value; sizing, reading and writing of
 * each item are handed to FfiConverterTypeFfiBlockSummary.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 * An Int count, then the items back to back.
 *
 * @suppress
 * */
object FfiConverterSequenceTypeFfiBlockSummary: FfiConverterRustBuffer<List<FfiBlockSummary>> {
    override fun read(buf: ByteBuffer): List<FfiBlockSummary> {
        val len = buf.getInt()
        return List<FfiBlockSummary>(len) {
            FfiConverterTypeFfiBlockSummary.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiBlockSummary>): ULong {
        val sizeForLength = 4UL
        // The buffer is allocated from this total before write runs; an empty list needs only the
        // 4 count bytes.
        val sizeForItems = value.map { FfiConverterTypeFfiBlockSummary.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiBlockSummary>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiBlockSummary.write(it, buf)
        }
    }
}
