/*
 * Encodes an EscrowFilter as a 4-byte Int holding its ordinal plus one, and decodes it back. Any
 * value outside the enum's range becomes a RuntimeException.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeEscrowFilter: FfiConverterRustBuffer<EscrowFilter> {
    override fun read(buf: ByteBuffer) =
        try {
            // Ordinals travel 1-based, so a stored 0 maps to index -1 and throws.
            EscrowFilter.values()[buf.getInt() - 1]
        }
        catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: EscrowFilter) = 4UL

    override fun write(value: EscrowFilter, buf: ByteBuffer) {
        // The first constant is written as 1.
        buf.putInt(value.ordinal + 1)
    }
}
