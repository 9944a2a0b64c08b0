/*
 * Declares an exception that carries only a message, passed unchanged to kotlin.Exception.
 */
package uniffi.pi_wallet_mobile

public class InternalException(message: String) : kotlin.Exception(message)
