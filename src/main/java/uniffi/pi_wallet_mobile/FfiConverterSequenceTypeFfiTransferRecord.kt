/*
 * Moves lists of FfiTransferRecord across a byte buffer as an element count followed by every
 * record, so write and read must walk the elements in the same order.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 *
 * @suppress
 * */
object FfiConverterSequenceTypeFfiTransferRecord: FfiConverterRustBuffer<List<FfiTransferRecord>> {
    override fun read(buf: ByteBuffer): List<FfiTransferRecord> {
        val len = buf.getInt()
        return List<FfiTransferRecord>(len) {
            FfiConverterTypeFfiTransferRecord.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiTransferRecord>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiTransferRecord.allocationSize(it) }.sum()
        // Example: three records of 20 bytes each give 4 + 60 = 64 bytes.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiTransferRecord>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiTransferRecord.write(it, buf)
        }
    }
}
