/*
 * Serializes FfiTransferRecord as six fields in a fixed order: block number, block hash, optional
 * extrinsic index, direction, counterparty and amount. read rebuilds the record in that order and
 * write emits it the same way. allocationSize adds up each field's own size, so it has to change
 * whenever a field is added or removed.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFfiTransferRecord : FfiConverterRustBuffer<FfiTransferRecord> {
    override fun read(buf: ByteBuffer): FfiTransferRecord {
        return FfiTransferRecord(
            blockNumber = FfiConverterULong.read(buf),
            blockHash = FfiConverterString.read(buf),
            extrinsicIndex = FfiConverterOptionalUInt.read(buf),
            direction = FfiConverterString.read(buf),
            counterparty = FfiConverterString.read(buf),
            amount = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: FfiTransferRecord) = (
            FfiConverterULong.allocationSize(value.blockNumber) +
            FfiConverterString.allocationSize(value.blockHash) +
            FfiConverterOptionalUInt.allocationSize(value.extrinsicIndex) +
            FfiConverterString.allocationSize(value.direction) +
            FfiConverterString.allocationSize(value.counterparty) +
            FfiConverterString.allocationSize(value.amount)
    )

    override fun write(value: FfiTransferRecord, buf: ByteBuffer) {
            FfiConverterULong.write(value.blockNumber, buf)
            FfiConverterString.write(value.blockHash, buf)
            // The extrinsic index may be null, yet its slot is still read and written in this
            // position, so the three strings after it line up on both sides.
            FfiConverterOptionalUInt.write(value.extrinsicIndex, buf)
            FfiConverterString.write(value.direction, buf)
            FfiConverterString.write(value.counterparty, buf)
            FfiConverterString.write(value.amount, buf)
    }
}
