/*
 * Gives ConfigStore the extra name PrefValue.
 */
package welderex.hub

typealias PrefValue<T> = ConfigStore<T>
