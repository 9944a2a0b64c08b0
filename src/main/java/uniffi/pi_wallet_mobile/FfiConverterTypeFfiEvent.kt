/*
 * Moves FfiEvent across a ByteBuffer in the fixed order extrinsicIndex, pallet, variant, data, and
 * read builds the event from the same sequence that write emits.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFfiEvent: FfiConverterRustBuffer<FfiEvent> {
    override fun read(buf: ByteBuffer): FfiEvent {
        // extrinsicIndex goes through the optional converter, so an event can carry a null index,
        // unlike the three string fields read after it.
        return FfiEvent(
            FfiConverterOptionalUInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: FfiEvent) = (
            FfiConverterOptionalUInt.allocationSize(value.extrinsicIndex) +
            FfiConverterString.allocationSize(value.pallet) +
            FfiConverterString.allocationSize(value.`variant`) +
            FfiConverterString.allocationSize(value.`data`)
    )

    override fun write(value: FfiEvent, buf: ByteBuffer) {
            FfiConverterOptionalUInt.write(value.extrinsicIndex, buf)
            FfiConverterString.write(value.pallet, buf)
            FfiConverterString.write(value.`variant`, buf)
            FfiConverterString.write(value.`data`, buf)
    }
}
