/*
 * Passes a ULong as a signed Long with the same bits, so values above 9223372036854775807 become
 * negative on the wire and lift back unchanged. Each value takes 8 buffer bytes.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 * Carried in a Long with the same bits.
 *
 * @suppress
 */
public object FfiConverterULong: FfiConverter<ULong, Long> {
    override fun lift(value: Long): ULong {
        return value.toULong()
    }

    override fun read(buf: ByteBuffer): ULong {
        return lift(buf.getLong())
    }

    override fun lower(value: ULong): Long {
        return value.toLong()
    }

    override fun allocationSize(value: ULong) = 8UL

    override fun write(value: ULong, buf: ByteBuffer) {
        buf.putLong(value.toLong())
    }
}
