/*
 * Declares a member-less singleton, usable as one distinct marker value.
 */
package uniffi.pi_wallet_mobile

object NoPointer
