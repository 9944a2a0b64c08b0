/*
 * Serializes an EscrowPage to and from a ByteBuffer as a list of EscrowOrder values followed by
 * ten scalar, optional or list fields. Each field goes to its type's converter, and the order list
 * is delegated to the EscrowOrder sequence converter. The page layout therefore nests the order
 * layout. read, allocationSize and write must keep the same field order.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeEscrowPage: FfiConverterRustBuffer<EscrowPage> {
    override fun read(buf: ByteBuffer): EscrowPage {
        // The order list is read first, so any mismatch in the EscrowOrder layout misaligns every
        // page field that follows it.
        return EscrowPage(
            FfiConverterSequenceTypeEscrowOrder.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterSequenceULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The two ULong converters cover different shapes: failedIds is a list of ULong, while the
     * other ULong fields are single values.
     */
    override fun allocationSize(value: EscrowPage) = (
            FfiConverterSequenceTypeEscrowOrder.allocationSize(value.orders) +
            FfiConverterOptionalULong.allocationSize(value.nextCursor) +
            FfiConverterULong.allocationSize(value.totalOrders) +
            FfiConverterSequenceULong.allocationSize(value.failedIds) +
            FfiConverterULong.allocationSize(value.chainNowMs) +
            FfiConverterULong.allocationSize(value.lockMs) +
            FfiConverterBoolean.allocationSize(value.lockKnown) +
            FfiConverterULong.allocationSize(value.claimGraceMs) +
            FfiConverterBoolean.allocationSize(value.graceKnown) +
            FfiConverterBoolean.allocationSize(value.unreachable) +
            FfiConverterOptionalString.allocationSize(value.nodeError)
    )

    override fun write(value: EscrowPage, buf: ByteBuffer) {
        FfiConverterSequenceTypeEscrowOrder.write(value.orders, buf)
        FfiConverterOptionalULong.write(value.nextCursor, buf)
        FfiConverterULong.write(value.totalOrders, buf)
        FfiConverterSequenceULong.write(value.failedIds, buf)
        FfiConverterULong.write(value.chainNowMs, buf)
        FfiConverterULong.write(value.lockMs, buf)
        FfiConverterBoolean.write(value.lockKnown, buf)
        FfiConverterULong.write(value.claimGraceMs, buf)
        FfiConverterBoolean.write(value.graceKnown, buf)
        FfiConverterBoolean.write(value.unreachable, buf)
        FfiConverterOptionalString.write(value.nodeError, buf)
    }
}
