/*
 * Gives SpeechEvaluator a second name for the same type.
 */
package welderex.hub

typealias AppSpeechEvaluator = SpeechEvaluator
