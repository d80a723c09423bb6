/*
 * Makes AppAudioPlayer another name for AudioPlayer; both are the same type.
 */
package welderex.hub

typealias AppAudioPlayer = AudioPlayer
