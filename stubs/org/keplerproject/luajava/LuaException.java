// Stand-in for LuaJava's org.keplerproject.luajava.LuaException (LuaJava is not served).
package org.keplerproject.luajava;

public class LuaException extends Exception {

    public LuaException(String str) {
        super(str);
    }
}
