/*
 * Converts Balance records for RustBuffer transport: three strings (address, free, locked), each
 * length-prefixed, then isSudo as one byte.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeBalance : FfiConverterRustBuffer<Balance> {
    override fun read(buf: ByteBuffer): Balance {
        // Named arguments are evaluated in the order written, which matches write's field order.
        return Balance(
            address = FfiConverterString.read(buf),
            free = FfiConverterString.read(buf),
            locked = FfiConverterString.read(buf),
            isSudo = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Example: address "ab", free "1" and locked "" bound to 10 + 7 + 4 + 1 = 22 bytes.
     */
    override fun allocationSize(value: Balance) = (
            FfiConverterString.allocationSize(value.address) +
            FfiConverterString.allocationSize(value.free) +
            FfiConverterString.allocationSize(value.locked) +
            FfiConverterBoolean.allocationSize(value.isSudo)
    )

    override fun write(value: Balance, buf: ByteBuffer) {
            FfiConverterString.write(value.address, buf)
            FfiConverterString.write(value.free, buf)
            FfiConverterString.write(value.locked, buf)
            FfiConverterBoolean.write(value.isSudo, buf)
    }
}
