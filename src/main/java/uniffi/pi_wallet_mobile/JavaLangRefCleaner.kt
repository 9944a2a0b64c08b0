/*
 * Adapts java.lang.ref.Cleaner to UniffiCleaner, so each registered task runs once its value
 * becomes unreachable.
 */
package uniffi.pi_wallet_mobile

import java.lang.ref.Cleaner

internal class JavaLangRefCleaner : UniffiCleaner {
    val cleaner = Cleaner.create()

    override fun register(
        value: Any,
        cleanUpTask: Runnable,
    ): UniffiCleaner.Cleanable = JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}
