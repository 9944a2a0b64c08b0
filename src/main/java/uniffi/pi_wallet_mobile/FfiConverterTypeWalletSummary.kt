/*
 * Converts WalletSummary to and from the buffer as three strings: id, label and address. All three
 * methods keep this order, and allocationSize adds the three string sizes.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeWalletSummary : FfiConverterRustBuffer<WalletSummary> {
    override fun read(buf: ByteBuffer): WalletSummary {
        return WalletSummary(
            id = FfiConverterString.read(buf),
            label = FfiConverterString.read(buf),
            address = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: WalletSummary) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.label) +
            FfiConverterString.allocationSize(value.address)
    )

    /**
     * All three fields are strings, so swapping two write calls would not fail but would quietly
     * swap the values when they are read back.
     */
    override fun write(value: WalletSummary, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            FfiConverterString.write(value.label, buf)
            FfiConverterString.write(value.address, buf)
    }
}
