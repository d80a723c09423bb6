/*
 * Gives the generic ConfigStore<T> the second name AppConfigProperty<T>.
 */
package welderex.hub

typealias AppConfigProperty<T> = ConfigStore<T>
