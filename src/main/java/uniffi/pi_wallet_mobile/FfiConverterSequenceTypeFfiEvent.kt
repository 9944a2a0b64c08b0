/*
 * Converts a list of FfiEvent values to and from a buffer as a 4-byte count followed by each
 * element, delegating each element to FfiConverterTypeFfiEvent.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 *
 * @suppress
 * */
object FfiConverterSequenceTypeFfiEvent: FfiConverterRustBuffer<List<FfiEvent>> {
    override fun read(buf: ByteBuffer): List<FfiEvent> {
        val len = buf.getInt()
        // A negative count makes List throw; elements are read back in their stored order.
        return List<FfiEvent>(len) {
            FfiConverterTypeFfiEvent.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiEvent>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiEvent.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiEvent>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiEvent.write(it, buf)
        }
    }
}
