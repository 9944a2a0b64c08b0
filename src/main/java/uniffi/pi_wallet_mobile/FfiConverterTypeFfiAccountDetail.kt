/*
 * Serializes an FfiAccountDetail to and from a ByteBuffer as six fields in a fixed order: three
 * strings, a ULong nonce, a Boolean and an optional string. read, allocationSize and write each
 * walk that same order. The buffer carries no field names, so only the position of each value
 * tells the fields apart.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFfiAccountDetail: FfiConverterRustBuffer<FfiAccountDetail> {
    override fun read(buf: ByteBuffer): FfiAccountDetail {
        // The three String reads must stay in the order write emits address, free and reserved,
        // since a swap still type-checks.
        return FfiAccountDetail(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: FfiAccountDetail) = (
            FfiConverterString.allocationSize(value.address) +
            FfiConverterString.allocationSize(value.free) +
            FfiConverterString.allocationSize(value.reserved) +
            FfiConverterULong.allocationSize(value.nonce) +
            FfiConverterBoolean.allocationSize(value.isValidator) +
            FfiConverterOptionalString.allocationSize(value.staked)
    )

    override fun write(value: FfiAccountDetail, buf: ByteBuffer) {
        FfiConverterString.write(value.address, buf)
        FfiConverterString.write(value.free, buf)
        FfiConverterString.write(value.reserved, buf)
        FfiConverterULong.write(value.nonce, buf)
        FfiConverterBoolean.write(value.isValidator, buf)
        FfiConverterOptionalString.write(value.staked, buf)
    }
}
