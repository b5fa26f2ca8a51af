/*
 * Lists the three caching strategies, with hash map held as the companion's default.
 */
package cache

enum class CacheMode {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE,
    ;

    companion object {
        private val DEFAULT = HASH_MAP
    }
}
