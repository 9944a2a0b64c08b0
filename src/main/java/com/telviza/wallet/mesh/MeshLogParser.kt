package com.telviza.wallet.mesh

/**
 * Parses recent mesh overlay log lines to auto-discover Observer node addresses from phrases
 * like "auto-discovered the only Observer on the hub: ...)" or lines listing quoted addresses
 * "when the hub has several machines".
 */
internal object MeshLogParser {

    private val singleObserverRegex =
        Regex("auto-discovered the only Observer on the hub: \\[?([0-9a-fA-F:]+)\\]?\\)")
    private val quotedAddrRegex = Regex("\"([0-9a-fA-F:]+)\"")

    /**
     * Scans log lines from newest to oldest for Observer auto-discovery. Returns parsed addresses.
     */
    fun parsePeerListFromLog(logLines: List<String>): List<String> {
        // Newest line wins: the first match of either form returns at once, so older lines never
        // override a later discovery.
        for (line in logLines.asReversed()) {
            val m = singleObserverRegex.find(line)
            if (m != null) return listOf(m.groupValues[1])
            // A line with this phrase but no quoted address is skipped, and the scan goes on to
            // older lines.
            if (line.contains("when the hub has several machines")) {
                val addrs = quotedAddrRegex.findAll(line)
                    .map { it.groupValues[1] }
                    .toList()
                if (addrs.isNotEmpty()) return addrs
            }
        }
        // Also reached for an empty input list.
        return emptyList()
    }
}
