/*
 * Gives ConfigStore the extra name PrefDelegate.
 */
package welderex.hub

typealias PrefDelegate<T> = ConfigStore<T>
