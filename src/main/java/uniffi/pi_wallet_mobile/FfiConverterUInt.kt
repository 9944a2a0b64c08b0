/*
 * Passes a UInt as a signed 32-bit Int with the same bits, so 4294967295 lowers to -1 and lift
 * restores it. Buffer reads and writes use 4 bytes.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 * Carried in a Int with the same bits.
 *
 * @suppress
 */
public object FfiConverterUInt: FfiConverter<UInt, Int> {
    override fun lift(value: Int): UInt {
        return value.toUInt()
    }

    override fun read(buf: ByteBuffer): UInt {
        return lift(buf.getInt())
    }

    override fun lower(value: UInt): Int {
        return value.toInt()
    }

    override fun allocationSize(value: UInt) = 4UL

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}
