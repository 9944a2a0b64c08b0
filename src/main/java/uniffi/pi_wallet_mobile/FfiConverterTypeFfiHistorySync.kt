/*
 * Serializes FfiHistorySync as its transfer-record sequence followed by syncedUpToBlock, handing
 * the list to the sequence converter.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFfiHistorySync: FfiConverterRustBuffer<FfiHistorySync> {
    override fun read(buf: ByteBuffer): FfiHistorySync {
        // The sequence is read first and must consume all of its bytes, because the following
        // ULong read starts wherever the sequence read stopped.
        return FfiHistorySync(
            FfiConverterSequenceTypeFfiTransferRecord.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: FfiHistorySync) = (
            FfiConverterSequenceTypeFfiTransferRecord.allocationSize(value.records) +
            FfiConverterULong.allocationSize(value.syncedUpToBlock)
    )

    override fun write(value: FfiHistorySync, buf: ByteBuffer) {
            FfiConverterSequenceTypeFfiTransferRecord.write(value.records, buf)
            FfiConverterULong.write(value.syncedUpToBlock, buf)
    }
}
