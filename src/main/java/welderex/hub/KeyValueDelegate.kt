/*
 * Another name for ConfigStore, so both names refer to one type.
 */
package welderex.hub

typealias KeyValueDelegate<T> = ConfigStore<T>
