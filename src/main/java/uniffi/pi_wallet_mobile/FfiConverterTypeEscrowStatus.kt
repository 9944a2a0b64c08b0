/*
 * Serializes an EscrowStatus as its contract String followed by its verified Boolean, in the same
 * order in read, allocationSize and write.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeEscrowStatus: FfiConverterRustBuffer<EscrowStatus> {
    override fun read(buf: ByteBuffer): EscrowStatus {
        // Reading the Boolean before the String would misplace both fields.
        return EscrowStatus(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: EscrowStatus) = (
            FfiConverterString.allocationSize(value.contract) +
            FfiConverterBoolean.allocationSize(value.verified)
    )

    override fun write(value: EscrowStatus, buf: ByteBuffer) {
        FfiConverterString.write(value.contract, buf)
        FfiConverterBoolean.write(value.verified, buf)
    }
}
