/*
 * Converts FfiSearchResult to and from a byte buffer as two strings, kind then value. read, write
 * and allocationSize must all list the fields in this same order.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFfiSearchResult : FfiConverterRustBuffer<FfiSearchResult> {
    override fun read(buf: ByteBuffer): FfiSearchResult {
        return FfiSearchResult(
            kind = FfiConverterString.read(buf),
            `value` = FfiConverterString.read(buf),
        )
    }

    /**
     * The size is just the two string sizes added together, with no extra bytes of its own.
     */
    override fun allocationSize(value: FfiSearchResult) = (
            FfiConverterString.allocationSize(value.kind) +
            FfiConverterString.allocationSize(value.`value`)
    )

    override fun write(value: FfiSearchResult, buf: ByteBuffer) {
            FfiConverterString.write(value.kind, buf)
            FfiConverterString.write(value.`value`, buf)
    }
}
