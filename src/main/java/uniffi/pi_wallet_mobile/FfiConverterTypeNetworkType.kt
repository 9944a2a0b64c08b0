/*
 * Encodes NetworkType as a 4-byte int equal to its ordinal plus one, so the first constant is
 * written as 1; read undoes this shift.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeNetworkType: FfiConverterRustBuffer<NetworkType> {
    override fun read(buf: ByteBuffer): NetworkType = try {
        // A zero, a negative number or a value past the last constant indexes out of range and
        // becomes a RuntimeException.
        NetworkType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NetworkType) = 4UL

    override fun write(value: NetworkType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
