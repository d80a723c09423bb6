// Stand-in for LuaJava's org.keplerproject.luajava.LuaStateFactory (LuaJava is not served):
// each state it makes runs its Lua on LuaJ (org.luaj, a pure-Java Lua).
package org.keplerproject.luajava;

public final class LuaStateFactory {

    private LuaStateFactory() {
    }

    public static LuaState newLuaState() {
        return new LuaState();
    }
}
