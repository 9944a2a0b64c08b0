/*
 * Serializes a list of Strings as one RustBuffer value; each element goes through
 * FfiConverterString, so every item carries its own Int length prefix.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 * An Int count, then the items back to back.
 *
 * @suppress
 * */
object FfiConverterSequenceString: FfiConverterRustBuffer<List<kotlin.String>> {
    override fun read(buf: ByteBuffer): List<kotlin.String> {
        val len = buf.getInt()
        return List<kotlin.String>(len) {
            FfiConverterString.read(buf)
        }
    }

    override fun allocationSize(value: List<kotlin.String>): ULong {
        val sizeForLength = 4UL
        // Sizes are upper bounds: ["ab"] gives 4 + (4 + 2 × 3) = 14 bytes, though write uses only
        // 10.
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<kotlin.String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterString.write(it, buf)
        }
    }
}
