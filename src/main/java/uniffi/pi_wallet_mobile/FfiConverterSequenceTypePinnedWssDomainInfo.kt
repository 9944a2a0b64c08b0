/*
 * Carries lists of PinnedWssDomainInfo through a byte buffer: write puts the size and then every
 * entry, read rebuilds a list of that size, and allocationSize predicts the bytes that write
 * needs.
 */
package uniffi.pi_wallet_mobile

import java.nio.ByteBuffer

/**
 *
 * @suppress
 * */
object FfiConverterSequenceTypePinnedWssDomainInfo: FfiConverterRustBuffer<List<PinnedWssDomainInfo>> {
    override fun read(buf: ByteBuffer): List<PinnedWssDomainInfo> {
        val len = buf.getInt()
        return List<PinnedWssDomainInfo>(len) {
            FfiConverterTypePinnedWssDomainInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<PinnedWssDomainInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePinnedWssDomainInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    /**
     * buf needs at least allocationSize(value) bytes remaining, and putInt throws
     * BufferOverflowException if fewer than four remain.
     */
    override fun write(value: List<PinnedWssDomainInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePinnedWssDomainInfo.write(it, buf)
        }
    }
}
