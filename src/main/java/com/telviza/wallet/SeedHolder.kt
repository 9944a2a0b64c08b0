package com.telviza.wallet

/**
 * Process-local, in-memory hand-off of a seed phrase to the confirmation screen.
 * One-shot ([take] clears it).
 */
internal object SeedHolder {
    @Volatile private var seed: String? = null
    @Synchronized fun set(value: String) { seed = value }
    /**
     * Reading and clearing happen in one synchronized step, so only one caller can ever get the
     * seed.
     */
    @Synchronized fun take(): String? = seed.also { seed = null }
    @Synchronized fun clear() { seed = null }
}
