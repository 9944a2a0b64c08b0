/*
 * Serializes a list of ULong as one RustBuffer value: an Int count, then each element written and
 * read by FfiConverterULong.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 * An Int count, then the items back to back.
 *
 * @suppress
 * */
object FfiConverterSequenceULong: FfiConverterRustBuffer<List<kotlin.ULong>> {
    override fun read(buf: ByteBuffer): List<kotlin.ULong> {
        val len = buf.getInt()
        // liftFromRustBuffer rejects bytes left over after the last item, so the count must match
        // what was written.
        return List<kotlin.ULong>(len) {
            FfiConverterULong.read(buf)
        }
    }

    override fun allocationSize(value: List<kotlin.ULong>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterULong.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<kotlin.ULong>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterULong.write(it, buf)
        }
    }
}
