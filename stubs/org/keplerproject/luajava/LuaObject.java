// Stand-in for LuaJava's org.keplerproject.luajava.LuaObject (LuaJava is not served): one Lua value
// held from Java.
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

public class LuaObject {

    private final LuaValue value;

    LuaObject(LuaValue value) {
        this.value = value;
    }

    /** As LuaJava: numbers (and strings that read as numbers) print as Java doubles. */
    @Override
    public String toString() {
        if (value.isnil()) {
            return "nil";
        } else if (value.isboolean()) {
            return String.valueOf(value.toboolean());
        } else if (value.isnumber()) {
            return String.valueOf(value.todouble());
        } else if (value.isstring()) {
            return value.tojstring();
        } else if (value.isfunction()) {
            return "Lua Function";
        } else if (value.isuserdata()) {
            Object obj = value.touserdata();
            return obj != null ? obj.toString() : "Userdata";
        } else if (value.istable()) {
            return "Lua Table";
        }
        return null;
    }
}
