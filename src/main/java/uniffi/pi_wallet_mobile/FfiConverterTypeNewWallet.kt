/*
 * Converts NewWallet to and from the buffer as two strings, id then address, in the same order
 * across read, write and allocationSize.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeNewWallet : FfiConverterRustBuffer<NewWallet> {
    override fun read(buf: ByteBuffer): NewWallet {
        return NewWallet(
            id = FfiConverterString.read(buf),
            address = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: NewWallet) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.address)
    )

    /**
     * Write order must match read, or id and address come back swapped.
     */
    override fun write(value: NewWallet, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            FfiConverterString.write(value.address, buf)
    }
}
