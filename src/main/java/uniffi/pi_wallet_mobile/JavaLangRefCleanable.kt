package uniffi.pi_wallet_mobile

/**
 * clean() runs the task at most once, whether called here or by the cleaner's thread.
 */
internal class JavaLangRefCleanable(
    val cleanable: java.lang.ref.Cleaner.Cleanable
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
