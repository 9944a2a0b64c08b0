/*
 * Reads, sizes and writes lists of FfiExtrinsic in one layout: a 4-byte signed element count, then
 * the elements in list order, each handled by FfiConverterTypeFfiExtrinsic.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 *
 * @suppress
 * */
object FfiConverterSequenceTypeFfiExtrinsic: FfiConverterRustBuffer<List<FfiExtrinsic>> {
    override fun read(buf: ByteBuffer): List<FfiExtrinsic> {
        val len = buf.getInt()
        return List<FfiExtrinsic>(len) {
            FfiConverterTypeFfiExtrinsic.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiExtrinsic>): ULong {
        // Covers the count written by putInt, so an empty list needs exactly 4 bytes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiExtrinsic.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiExtrinsic>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiExtrinsic.write(it, buf)
        }
    }
}
