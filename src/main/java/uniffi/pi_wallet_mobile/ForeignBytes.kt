package uniffi.pi_wallet_mobile

import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * JNA view of a byte buffer passed in from the foreign side: a length and
 * a pointer to the data.
 */
@Structure.FieldOrder("len", "data")
internal open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    /**
     * The ByValue subtype makes JNA pass the struct by value, not by pointer.
     */
    class ByValue : ForeignBytes(), Structure.ByValue

}
