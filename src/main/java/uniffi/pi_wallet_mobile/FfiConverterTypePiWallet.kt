package uniffi.pi_wallet_mobile

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypePiWallet: FfiConverter<PiWallet, Pointer> {
    override fun lower(value: PiWallet): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): PiWallet {
        // Each lift wraps the pointer in a new PiWallet object.
        return PiWallet(value)
    }

    override fun read(buf: ByteBuffer): PiWallet {
        // The Long integer here is the "pointer" to the actual struct.
        val handle = buf.getLong()
        return lift(Pointer(handle))
    }

    /**
     * Always 8 bytes, because the handle travels as a Long whatever the platform pointer width.
     */
    override fun allocationSize(value: PiWallet) = 8UL

    override fun write(value: PiWallet, buf: ByteBuffer) {
        // The Long integer here is the "pointer" to the actual struct.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
