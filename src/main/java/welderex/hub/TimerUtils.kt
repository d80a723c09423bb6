/*
 * Creates a java.util.Timer, and names it only when a name is given.
 */
package welderex.hub

import java.util.Timer

object TimerUtils {

    fun createTimer(name: String?, daemon: Boolean): Timer {
        return if (name == null) Timer(daemon) else Timer(name, daemon)
    }
}
