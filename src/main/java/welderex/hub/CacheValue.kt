/*
 * CacheValue<T> and ConfigStore<T> are the same type under two names.
 */
package welderex.hub

typealias CacheValue<T> = ConfigStore<T>
