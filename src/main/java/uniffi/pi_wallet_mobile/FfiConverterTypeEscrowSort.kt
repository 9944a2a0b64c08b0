/*
 * Encodes an EscrowSort as a four-byte Int holding its ordinal plus one, and decodes it back.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeEscrowSort: FfiConverterRustBuffer<EscrowSort> {
    override fun read(buf: ByteBuffer) =
        try {
            // Wire value 1 maps to the first constant; 0 or too large a value throws and is
            // rethrown below.
            EscrowSort.values()[buf.getInt() - 1]
        }
        catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: EscrowSort) = 4UL

    override fun write(value: EscrowSort, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
