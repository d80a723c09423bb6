/*
 * Makes Mp3Recorder available under the name AppMp3Recorder.
 */
package welderex.hub

typealias AppMp3Recorder = Mp3Recorder
