/*
 * Serializes lists of WalletSummary as a 4-byte element count followed by each summary in order,
 * handing every element to FfiConverterTypeWalletSummary for its own bytes.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 *
 * @suppress
 * */
object FfiConverterSequenceTypeWalletSummary: FfiConverterRustBuffer<List<WalletSummary>> {
    override fun read(buf: ByteBuffer): List<WalletSummary> {
        // Each lambda call below advances buf past one summary, so this count must match what
        // write stored.
        val len = buf.getInt()
        return List<WalletSummary>(len) {
            FfiConverterTypeWalletSummary.read(buf)
        }
    }

    override fun allocationSize(value: List<WalletSummary>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeWalletSummary.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<WalletSummary>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeWalletSummary.write(it, buf)
        }
    }
}
