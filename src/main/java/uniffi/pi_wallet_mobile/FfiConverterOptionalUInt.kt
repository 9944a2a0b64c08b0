/*
 * Serializes a nullable UInt for RustBuffer transport; a present value is handed to
 * FfiConverterUInt, so its width comes from that converter.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 * A presence byte (0 or 1), then the value only when present.
 *
 * @suppress
 */
public object FfiConverterOptionalUInt: FfiConverterRustBuffer<kotlin.UInt?> {
    override fun read(buf: ByteBuffer): kotlin.UInt? {
        // Any flag byte other than 0 is taken as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterUInt.read(buf)
    }

    override fun allocationSize(value: kotlin.UInt?): ULong {
        // Null costs just the presence byte; a present value adds FfiConverterUInt's size on top.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterUInt.allocationSize(value)
        }
    }

    override fun write(value: kotlin.UInt?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterUInt.write(value, buf)
        }
    }
}
