/*
 * Makes AppAudioTrackPlayer another name for AudioTrackPlayer; the two are one type.
 */
package welderex.hub

typealias AppAudioTrackPlayer = AudioTrackPlayer
