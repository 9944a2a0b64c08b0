/*
 * Encodes and decodes FfiExtrinsic over a ByteBuffer with one field converter per property, in the
 * order index, signed, pallet, call, args, success, statusKnown. read consumes the buffer
 * sequentially, so its order must match write exactly, and allocationSize must count the same
 * seven fields.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFfiExtrinsic: FfiConverterRustBuffer<FfiExtrinsic> {
    override fun read(buf: ByteBuffer): FfiExtrinsic {
        // Booleans and Strings repeat here, and neighbouring values of the same type look alike in
        // the bytes, so only position decides whether a value becomes pallet, call or args, or
        // signed, success or statusKnown.
        return FfiExtrinsic(
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: FfiExtrinsic) = (
            FfiConverterUInt.allocationSize(value.index) +
            FfiConverterBoolean.allocationSize(value.signed) +
            FfiConverterString.allocationSize(value.pallet) +
            FfiConverterString.allocationSize(value.`call`) +
            FfiConverterString.allocationSize(value.`args`) +
            FfiConverterBoolean.allocationSize(value.`success`) +
            FfiConverterBoolean.allocationSize(value.statusKnown)
    )

    override fun write(value: FfiExtrinsic, buf: ByteBuffer) {
            FfiConverterUInt.write(value.index, buf)
            FfiConverterBoolean.write(value.signed, buf)
            FfiConverterString.write(value.pallet, buf)
            FfiConverterString.write(value.`call`, buf)
            FfiConverterString.write(value.`args`, buf)
            FfiConverterBoolean.write(value.`success`, buf)
            FfiConverterBoolean.write(value.statusKnown, buf)
    }
}
