/*
 * Serializes a nullable ULong for RustBuffer transport; a present value is handed to
 * FfiConverterULong, so its width comes from that converter.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 * A presence byte (0 or 1), then the value only when present.
 *
 * @suppress
 */
public object FfiConverterOptionalULong: FfiConverterRustBuffer<kotlin.ULong?> {
    override fun read(buf: ByteBuffer): kotlin.ULong? {
        // Any flag byte other than 0 is taken as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterULong.read(buf)
    }

    override fun allocationSize(value: kotlin.ULong?): ULong {
        // Null costs just the presence byte; a present value adds FfiConverterULong's size on top.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterULong.allocationSize(value)
        }
    }

    override fun write(value: kotlin.ULong?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterULong.write(value, buf)
        }
    }
}
