/*
 * Defines a destroy contract; the companion calls destroy on each Disposable argument in order,
 * silently skipping nulls and other types.
 */
package uniffi.pi_wallet_mobile

public interface Disposable {
    public fun destroy()
    public companion object {
        public fun destroy(vararg args: Any?) {
            args.filterIsInstance<Disposable>()
                .forEach(Disposable::destroy)
        }
    }
}
