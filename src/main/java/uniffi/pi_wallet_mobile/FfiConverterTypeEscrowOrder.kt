/*
 * Serializes an EscrowOrder to and from a ByteBuffer as a fixed run of seventeen fields, passing
 * each field to the converter for its type. read rebuilds the order from the buffer by position,
 * allocationSize adds up the size of each field so a caller can reserve space, and write puts the
 * same fields out in the same order. The buffer holds no field names or tags, so the shared field
 * order across the three methods is the whole layout.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeEscrowOrder: FfiConverterRustBuffer<EscrowOrder> {
    override fun read(buf: ByteBuffer): EscrowOrder {
        // Arguments are positional, so each read must sit where its field sits in write; a swap
        // between two String reads still compiles, yet one text field would silently land in
        // another.
        return EscrowOrder(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterUByte.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Must cover every field that write emits; a field left out here makes the reserved size
     * smaller than the bytes write actually produces.
     */
    override fun allocationSize(value: EscrowOrder) = (
            FfiConverterULong.allocationSize(value.orderId) +
            FfiConverterString.allocationSize(value.seller) +
            FfiConverterOptionalString.allocationSize(value.buyer) +
            FfiConverterString.allocationSize(value.piText) +
            FfiConverterString.allocationSize(value.priceText) +
            FfiConverterString.allocationSize(value.unitPriceText) +
            FfiConverterString.allocationSize(value.depositAddress) +
            FfiConverterULong.allocationSize(value.deadlineMs) +
            FfiConverterString.allocationSize(value.status) +
            FfiConverterULong.allocationSize(value.claimedMs) +
            FfiConverterULong.allocationSize(value.lockUntilMs) +
            FfiConverterBoolean.allocationSize(value.hasProof) +
            FfiConverterUByte.allocationSize(value.rejectReason) +
            FfiConverterBoolean.allocationSize(value.needsExactAmount) +
            FfiConverterBoolean.allocationSize(value.isMineSeller) +
            FfiConverterBoolean.allocationSize(value.isMineBuyer) +
            FfiConverterBoolean.allocationSize(value.canCancel)
    )

    /**
     * Mirrors read step for step: adding, removing or moving a field in one of the three methods
     * without the others shifts every later field and corrupts the rest of the order.
     */
    override fun write(value: EscrowOrder, buf: ByteBuffer) {
        FfiConverterULong.write(value.orderId, buf)
        FfiConverterString.write(value.seller, buf)
        FfiConverterOptionalString.write(value.buyer, buf)
        FfiConverterString.write(value.piText, buf)
        FfiConverterString.write(value.priceText, buf)
        FfiConverterString.write(value.unitPriceText, buf)
        FfiConverterString.write(value.depositAddress, buf)
        FfiConverterULong.write(value.deadlineMs, buf)
        FfiConverterString.write(value.status, buf)
        FfiConverterULong.write(value.claimedMs, buf)
        FfiConverterULong.write(value.lockUntilMs, buf)
        FfiConverterBoolean.write(value.hasProof, buf)
        FfiConverterUByte.write(value.rejectReason, buf)
        FfiConverterBoolean.write(value.needsExactAmount, buf)
        FfiConverterBoolean.write(value.isMineSeller, buf)
        FfiConverterBoolean.write(value.isMineBuyer, buf)
        FfiConverterBoolean.write(value.canCancel, buf)
    }
}
