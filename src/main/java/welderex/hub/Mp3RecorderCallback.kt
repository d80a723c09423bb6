/*
 * An alias that names Mp3RecorderListener as Mp3RecorderCallback; both are the same type.
 */
package welderex.hub

typealias Mp3RecorderCallback = Mp3RecorderListener
