/*
 * Adds nothing of its own and takes all conversion behavior from FfiConverterCallbackInterface.
 */
package uniffi.pi_wallet_mobile

public object FfiConverterTypeUnlockProgress: FfiConverterCallbackInterface<UnlockProgress>()
