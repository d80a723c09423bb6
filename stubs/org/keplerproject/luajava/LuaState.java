// Stand-in for LuaJava's org.keplerproject.luajava.LuaState (LuaJava is not served; it wraps the
// Lua 5.1 C API over JNI). The same stack API, with the Lua run by LuaJ (org.luaj, a pure-Java Lua
// 5.2): indices, pseudo-index LUA_GLOBALSINDEX and status codes as in Lua 5.1, and package.loaders
// kept as the name of package.searchers, as Lua 5.2 does for 5.1 code.
package org.keplerproject.luajava;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.DebugLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;
import org.luaj.vm2.lib.jse.LuajavaLib;

public class LuaState {

    public static final int LUA_GLOBALSINDEX = -10002;

    private static final int LUA_MULTRET = -1;
    private static final int LUA_ERRRUN = 2;
    private static final int LUA_ERRSYNTAX = 3;

    private static final String[] TYPE_NAMES =
            {"nil", "boolean", "userdata", "number", "string", "table", "function", "userdata", "thread"};

    private final Globals globals = new Globals();
    private ArrayList<LuaValue> stack = new ArrayList<LuaValue>();
    private LuaValue pcall;
    private LuaValue xpcall;
    private boolean closed;

    LuaState() {
        LoadState.install(globals);
        LuaC.install(globals);
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * This only marks the state closed and empties the stack; the globals stay loaded, and no
     * method here checks the flag, so later calls still run. LuaJava's close frees the native Lua
     * state instead.
     */
    public synchronized void close() {
        closed = true;
        stack.clear();
    }

    /**
     * Lua 5.1 has no bit32 library, yet this opens it. The luajava global is LuaJ's own library of
     * that name, not LuaJava's native one.
     */
    public void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        globals.load(new JseIoLib());
        globals.load(new JseOsLib());
        globals.load(new LuajavaLib());
        globals.load(new DebugLib());
        LuaValue pkg = globals.get("package");
        pkg.set("loaders", pkg.get("searchers"));
        pcall = globals.get("pcall");
        xpcall = globals.get("xpcall");
    }

    // stack

    private int position(int idx) {
        return idx > 0 ? idx - 1 : stack.size() + idx;
    }

    private LuaValue value(int idx) {
        if (idx == LUA_GLOBALSINDEX) {
            return globals;
        }
        int pos = position(idx);
        return pos >= 0 && pos < stack.size() ? stack.get(pos) : LuaValue.NONE;
    }

    private void push(LuaValue v) {
        stack.add(v == null ? LuaValue.NIL : v);
    }

    private LuaValue pop() {
        return stack.remove(stack.size() - 1);
    }

    private void push(Varargs results, int nResults) {
        int n = nResults == LUA_MULTRET ? results.narg() : nResults;
        for (int i = 1; i <= n; i++) {
            push(results.arg(i));
        }
    }

    /** Takes nArgs arguments and the function below them off the stack. */
    private Varargs popCall(int nArgs, LuaValue first) {
        int base = stack.size() - nArgs - 1;
        LuaValue f = stack.get(base);
        int n = nArgs + (first != null ? 2 : 1);
        LuaValue[] call = new LuaValue[n];
        call[0] = f;
        if (first != null) {
            call[1] = first;
        }
        for (int i = 0; i < nArgs; i++) {
            call[n - nArgs + i] = stack.get(base + 1 + i);
        }
        setTop(base);
        return LuaValue.varargsOf(call);
    }

    public int getTop() {
        return stack.size();
    }

    public void setTop(int idx) {
        int n = idx >= 0 ? idx : stack.size() + idx + 1;
        while (stack.size() > n) {
            pop();
        }
        while (stack.size() < n) {
            push(LuaValue.NIL);
        }
    }

    public void pop(int n) {
        setTop(-n - 1);
    }

    public void insert(int idx) {
        int pos = position(idx);
        stack.add(pos, pop());
    }

    public void remove(int idx) {
        stack.remove(position(idx));
    }

    // access

    public int type(int idx) {
        if (idx != LUA_GLOBALSINDEX) {
            int pos = position(idx);
            if (pos < 0 || pos >= stack.size()) {
                return LuaValue.TNONE;
            }
        }
        return value(idx).type();
    }

    public String typeName(int type) {
        return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "no value";
    }

    public boolean toBoolean(int idx) {
        return value(idx).toboolean();
    }

    public String toString(int idx) {
        LuaValue v = value(idx);
        return v.isstring() ? v.tojstring() : null;
    }

    public Object toJavaObject(int idx) throws LuaException {
        LuaValue v = value(idx);
        switch (v.type()) {
            case LuaValue.TNONE:
            case LuaValue.TNIL:
                return null;
            case LuaValue.TBOOLEAN:
                return v.toboolean();
            case LuaValue.TNUMBER:
                return v.todouble();
            case LuaValue.TSTRING:
                return v.tojstring();
            case LuaValue.TUSERDATA:
            case LuaValue.TLIGHTUSERDATA:
                return v.touserdata();
            default:
                return new LuaObject(v);
        }
    }

    public int objLen(int idx) {
        LuaValue v = value(idx);
        return v.istable() || v.type() == LuaValue.TSTRING ? v.rawlen() : 0;
    }

    public LuaObject getLuaObject(String globalName) {
        return new LuaObject(globals.get(globalName));
    }

    // push

    public void pushString(String str) {
        push(str == null ? LuaValue.NIL : LuaValue.valueOf(str));
    }

    public void pushValue(int idx) {
        push(stack.get(position(idx)));
    }

    /**
     * LuaJ's coercion turns a String, a boxed number or a Boolean into the matching Lua value.
     * LuaJava's pushJavaObject pushes every object as Java userdata.
     */
    public void pushJavaObject(Object obj) throws LuaException {
        push(CoerceJavaToLua.coerce(obj));
    }

    public void pushJavaFunction(JavaFunction func) throws LuaException {
        push(new Callback(func));
    }

    // tables and globals

    public void getGlobal(String name) {
        push(globals.get(name));
    }

    public void setGlobal(String name) {
        globals.set(name, pop());
    }

    public void getField(int idx, String k) {
        push(value(idx).get(k));
    }

    public void setField(int idx, String k) {
        LuaValue t = value(idx);
        t.set(k, pop());
    }

    public void rawSetI(int idx, int n) {
        LuaValue t = value(idx);
        t.rawset(n, pop());
    }

    public void concat(int n) {
        if (n == 0) {
            push(LuaValue.EMPTYSTRING);
            return;
        }
        LuaValue result = pop();
        for (int i = 1; i < n; i++) {
            result = pop().concat(result);
        }
        push(result);
    }

    // load and call

    public int LloadString(String s) {
        try {
            push(globals.load(s));
            return 0;
        } catch (LuaError e) {
            pushString(e.getMessage());
            return LUA_ERRSYNTAX;
        }
    }

    public int LloadBuffer(byte[] buff, String name) {
        try {
            push(globals.load(new ByteArrayInputStream(buff), name, "bt", globals));
            return 0;
        } catch (LuaError e) {
            pushString(e.getMessage());
            return LUA_ERRSYNTAX;
        }
    }

    public void call(int nArgs, int nResults) {
        Varargs call = popCall(nArgs, null);
        push(call.arg1().invoke(call.subargs(2)), nResults);
    }

    /**
     * This gives only 0 or LUA_ERRRUN. Lua 5.1's lua_pcall can also report LUA_ERRMEM and
     * LUA_ERRERR.
     */
    public int pcall(int nArgs, int nResults, int errFunc) {
        LuaValue handler = errFunc != 0 ? value(errFunc) : null;
        Varargs call = popCall(nArgs, handler);
        Varargs result = (handler != null ? xpcall : pcall).invoke(call);
        if (result.arg1().toboolean()) {
            push(result.subargs(2), nResults);
            return 0;
        }
        push(result.arg(2));
        return LUA_ERRRUN;
    }

    /** A JavaFunction as a Lua function: it runs on its own stack frame, as a C function does. */
    private class Callback extends VarArgFunction {

        private final JavaFunction func;

        Callback(JavaFunction func) {
            this.func = func;
        }

        @Override
        public Varargs invoke(Varargs args) {
            synchronized (LuaState.this) {
                ArrayList<LuaValue> caller = stack;
                stack = new ArrayList<LuaValue>();
                stack.add(this);
                for (int i = 1; i <= args.narg(); i++) {
                    stack.add(args.arg(i));
                }
                try {
                    int n = func.execute();
                    return varargsOf(stack.subList(stack.size() - n, stack.size()).toArray(new LuaValue[n]));
                } catch (LuaException e) {
                    throw new LuaError(e.getMessage());
                } finally {
                    stack = caller;
                }
            }
        }
    }
}
