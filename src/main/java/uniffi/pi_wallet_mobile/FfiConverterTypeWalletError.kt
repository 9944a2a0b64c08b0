package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeWalletError : FfiConverterRustBuffer<WalletException> {
    override fun read(buf: ByteBuffer): WalletException {
        
            // Tag 1 is Failed and any other tag throws. A new variant needs a branch here, in
            // allocationSize and in write.
            return when(buf.getInt()) {
            1 -> WalletException.Failed(
                reason = FfiConverterString.read(buf),
                )
            
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: WalletException) = when(value) {
            is WalletException.Failed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.reason)
            )
            
    }

    override fun write(value: WalletException, buf: ByteBuffer) {
        when(value) {
            is WalletException.Failed -> {
                // The tag is written first, then the reason, matching the read order above.
                buf.putInt(1)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
