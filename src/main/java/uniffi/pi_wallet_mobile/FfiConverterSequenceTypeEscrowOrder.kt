/*
 * Serializes a list of EscrowOrder as one RustBuffer value, passing each item to
 * FfiConverterTypeEscrowOrder for reading, sizing and writing.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 * An Int count, then the items back to back.
 *
 * @suppress
 * */
object FfiConverterSequenceTypeEscrowOrder: FfiConverterRustBuffer<List<EscrowOrder>> {
    override fun read(buf: ByteBuffer): List<EscrowOrder> {
        val len = buf.getInt()
        // Items are read in index order, each taking the next order's bytes; a negative count
        // makes List throw.
        return List<EscrowOrder>(len) {
            FfiConverterTypeEscrowOrder.read(buf)
        }
    }

    override fun allocationSize(value: List<EscrowOrder>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeEscrowOrder.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<EscrowOrder>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeEscrowOrder.write(it, buf)
        }
    }
}
