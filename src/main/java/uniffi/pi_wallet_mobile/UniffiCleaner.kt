package uniffi.pi_wallet_mobile

/**
 * Runs a clean-up task once a registered object is unreachable, or earlier through clean().
 *
 * @suppress
 */
interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    companion object {
        /**
         * Backed by java.lang.ref.Cleaner (JDK 9+, Android API 33+).
         */
        fun create(): UniffiCleaner = JavaLangRefCleaner()
    }
}
