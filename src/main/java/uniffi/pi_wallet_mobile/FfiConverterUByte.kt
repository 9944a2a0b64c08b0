/*
 * Moves UByte values across the native boundary as one signed byte with the same bits, so 255
 * travels as -1 and lifts back to 255.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 * Carried in a Byte with the same bits.
 *
 * @suppress
 */
public object FfiConverterUByte: FfiConverter<UByte, Byte> {
    override fun lift(value: Byte): UByte {
        return value.toUByte()
    }

    override fun read(buf: ByteBuffer): UByte {
        return lift(buf.get())
    }

    override fun lower(value: UByte): Byte {
        return value.toByte()
    }

    override fun allocationSize(value: UByte) = 1UL

    override fun write(value: UByte, buf: ByteBuffer) {
        buf.put(value.toByte())
    }
}
