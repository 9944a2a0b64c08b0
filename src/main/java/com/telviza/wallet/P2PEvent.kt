package com.telviza.wallet

/**
 * UI-facing P2P events.
 */
sealed class P2PEvent {

    /** The node is listening on [addr]. */
    data class Listening(val addr: String) : P2PEvent()

    /** A peer [peerId] has been discovered at [addr]. */
    data class PeerFound(val peerId: String, val addr: String) : P2PEvent()

    /** A connection was established with [peerId]. */
    data class Connected(val peerId: String) : P2PEvent()

    /** An existing connection with [peerId] has closed. */
    data class Disconnected(val peerId: String) : P2PEvent()

    /** A round-trip ping to [peerId] completed in [rttMs] milliseconds. */
    data class PingResult(val peerId: String, val rttMs: Long) : P2PEvent()

    /** A hole-punch to [peerId] succeeded. */
    data class HolePunchSuccess(val peerId: String) : P2PEvent()

    /** An error reported by the P2P layer. */
    data class Error(val message: String) : P2PEvent()
}
