/*
 * Reads and writes FfiFaucetReply through a ByteBuffer in the order ok, status, txRef, message,
 * using matching per-field converters in read, write and allocationSize.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFfiFaucetReply: FfiConverterRustBuffer<FfiFaucetReply> {
    override fun read(buf: ByteBuffer): FfiFaucetReply {
        // The three strings go to status, txRef and message solely by position, so reordering any
        // read here misassigns them without error.
        return FfiFaucetReply(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: FfiFaucetReply) = (
            FfiConverterBoolean.allocationSize(value.ok) +
            FfiConverterString.allocationSize(value.status) +
            FfiConverterString.allocationSize(value.txRef) +
            FfiConverterString.allocationSize(value.message)
    )

    override fun write(value: FfiFaucetReply, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.ok, buf)
            FfiConverterString.write(value.status, buf)
            FfiConverterString.write(value.txRef, buf)
            FfiConverterString.write(value.message, buf)
    }
}
