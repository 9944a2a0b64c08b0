/*
 * Lists network connection kinds, including UNKNOWN; the empty companion lets extension functions
 * attach.
 */
package uniffi.pi_wallet_mobile

enum class NetworkType {
    WI_FI,
    MOBILE4_G,
    MOBILE5_G,
    UNKNOWN,
    ;

    companion object
}
