/*
 * Converts FfiBlockSummary to and from a ByteBuffer by handing each field to its own converter in
 * one fixed order: number, hash, parentHash, extrinsicsCount, with read, write and allocationSize
 * all following that same order.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFfiBlockSummary: FfiConverterRustBuffer<FfiBlockSummary> {
    override fun read(buf: ByteBuffer): FfiBlockSummary {
        // Arguments are positional, so the two strings become hash and then parentHash purely by
        // order, and swapping those reads would swap the values without any error.
        return FfiBlockSummary(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: FfiBlockSummary) = (
            FfiConverterULong.allocationSize(value.number) +
            FfiConverterString.allocationSize(value.hash) +
            FfiConverterString.allocationSize(value.parentHash) +
            FfiConverterUInt.allocationSize(value.extrinsicsCount)
    )

    override fun write(value: FfiBlockSummary, buf: ByteBuffer) {
            FfiConverterULong.write(value.number, buf)
            FfiConverterString.write(value.hash, buf)
            FfiConverterString.write(value.parentHash, buf)
            FfiConverterUInt.write(value.extrinsicsCount, buf)
    }
}
