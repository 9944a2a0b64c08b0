package uniffi.pi_wallet_mobile

/**
 * Filter for escrow listing.
 */
enum class EscrowFilter {
    OPEN,
    CLAIMED,
    DISPUTED,
    FINISHED,
    /**
     * ALL sits beside the real states, so an exhaustive when must handle it too.
     */
    ALL;
    companion object
}
