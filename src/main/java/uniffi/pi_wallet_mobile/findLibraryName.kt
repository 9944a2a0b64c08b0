package uniffi.pi_wallet_mobile

/**
 * The system property uniffi.component.<name>.libraryOverride, when set, names the library
 * (or a path) to load instead.
 */
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return componentName
}
