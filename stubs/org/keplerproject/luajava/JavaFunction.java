// Stand-in for LuaJava's org.keplerproject.luajava.JavaFunction (LuaJava is not served): a Java
// function callable from Lua. While execute() runs, index 1 of the state's stack is the function
// itself and the arguments follow; execute() returns how many values on top of the stack it returns.
package org.keplerproject.luajava;

public abstract class JavaFunction {

    protected LuaState L;

    public JavaFunction(LuaState L) {
        this.L = L;
    }

    public abstract int execute() throws LuaException;

    public void register(String name) throws LuaException {
        synchronized (L) {
            L.pushJavaFunction(this);
            L.setGlobal(name);
        }
    }
}
