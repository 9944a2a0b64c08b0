/*
 * Serializes an FfiBlockDetail to and from a ByteBuffer in a fixed order: a ULong number, four
 * strings, a list of FfiExtrinsic, a list of FfiEvent, then a Boolean. The two lists are delegated
 * to their sequence converters, so this layout nests theirs. read, allocationSize and write share
 * that order, and allocationSize must count every field write emits.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFfiBlockDetail: FfiConverterRustBuffer<FfiBlockDetail> {
    override fun read(buf: ByteBuffer): FfiBlockDetail {
        return FfiBlockDetail(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeFfiExtrinsic.read(buf),
            FfiConverterSequenceTypeFfiEvent.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: FfiBlockDetail) = (
            FfiConverterULong.allocationSize(value.number) +
            FfiConverterString.allocationSize(value.hash) +
            FfiConverterString.allocationSize(value.parentHash) +
            FfiConverterString.allocationSize(value.stateRoot) +
            FfiConverterString.allocationSize(value.extrinsicsRoot) +
            FfiConverterSequenceTypeFfiExtrinsic.allocationSize(value.extrinsics) +
            FfiConverterSequenceTypeFfiEvent.allocationSize(value.events) +
            FfiConverterBoolean.allocationSize(value.truncated)
    )

    /**
     * The four String fields are written back to back, so any swap among them in read or write
     * still compiles and silently exchanges their values.
     */
    override fun write(value: FfiBlockDetail, buf: ByteBuffer) {
        FfiConverterULong.write(value.number, buf)
        FfiConverterString.write(value.hash, buf)
        FfiConverterString.write(value.parentHash, buf)
        FfiConverterString.write(value.stateRoot, buf)
        FfiConverterString.write(value.extrinsicsRoot, buf)
        FfiConverterSequenceTypeFfiExtrinsic.write(value.extrinsics, buf)
        FfiConverterSequenceTypeFfiEvent.write(value.events, buf)
        FfiConverterBoolean.write(value.truncated, buf)
    }
}
