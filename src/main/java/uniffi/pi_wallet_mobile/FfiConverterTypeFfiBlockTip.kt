/*
 * Serializes FfiBlockTip through a ByteBuffer field by field in the order bestBlock, bestHash,
 * nodeVersion, uptimeSecs, with read consuming exactly what write emits.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFfiBlockTip: FfiConverterRustBuffer<FfiBlockTip> {
    override fun read(buf: ByteBuffer): FfiBlockTip {
        return FfiBlockTip(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * The total is the sum of each field's encoded size, so a new field has to be added here as
     * well as in read and write.
     */
    override fun allocationSize(value: FfiBlockTip) = (
            FfiConverterULong.allocationSize(value.bestBlock) +
            FfiConverterString.allocationSize(value.bestHash) +
            FfiConverterString.allocationSize(value.nodeVersion) +
            FfiConverterULong.allocationSize(value.uptimeSecs)
    )

    override fun write(value: FfiBlockTip, buf: ByteBuffer) {
            FfiConverterULong.write(value.bestBlock, buf)
            FfiConverterString.write(value.bestHash, buf)
            FfiConverterString.write(value.nodeVersion, buf)
            FfiConverterULong.write(value.uptimeSecs, buf)
    }
}
