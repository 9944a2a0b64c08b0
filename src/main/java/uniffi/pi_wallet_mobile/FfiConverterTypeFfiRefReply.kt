/*
 * Converts FfiRefReply to and from a ByteBuffer across ten fields, from ok through pendingUnits,
 * which are read, written and sized in the same order. Each method hands every field to the
 * converter for its type, and read passes the results positionally to the constructor.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFfiRefReply: FfiConverterRustBuffer<FfiRefReply> {
    override fun read(buf: ByteBuffer): FfiRefReply {
        // Seven of the ten fields are Strings, so only position tells status, message, code and
        // observer apart, and likewise bonusUnits, earnedUnits and pendingUnits.
        return FfiRefReply(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Summing all ten field sizes gives the byte count that write produces, so a field left out
     * here would make the total come up short.
     */
    override fun allocationSize(value: FfiRefReply) = (
            FfiConverterBoolean.allocationSize(value.ok) +
            FfiConverterString.allocationSize(value.status) +
            FfiConverterString.allocationSize(value.message) +
            FfiConverterString.allocationSize(value.code) +
            FfiConverterString.allocationSize(value.observer) +
            FfiConverterULong.allocationSize(value.endsAt) +
            FfiConverterString.allocationSize(value.bonusUnits) +
            FfiConverterUInt.allocationSize(value.invitees) +
            FfiConverterString.allocationSize(value.earnedUnits) +
            FfiConverterString.allocationSize(value.pendingUnits)
    )

    override fun write(value: FfiRefReply, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.ok, buf)
            FfiConverterString.write(value.status, buf)
            FfiConverterString.write(value.message, buf)
            FfiConverterString.write(value.code, buf)
            FfiConverterString.write(value.observer, buf)
            FfiConverterULong.write(value.endsAt, buf)
            FfiConverterString.write(value.bonusUnits, buf)
            FfiConverterUInt.write(value.invitees, buf)
            FfiConverterString.write(value.earnedUnits, buf)
            FfiConverterString.write(value.pendingUnits, buf)
    }
}
