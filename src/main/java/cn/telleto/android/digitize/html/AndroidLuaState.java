/*
 * Hosts one embedded Lua interpreter that runs scripts supplied by a ResourceProvider. Setup
 * registers the Lua globals println, nativeLoadFile and nativeLoadResource, appends a module
 * searcher to package.loaders, and extends package.path with the app files directory. A script
 * runs through loadLuaFile and then loadLuaData under debug.traceback, and text written by println
 * collects in a shared buffer that each run returns or clears. The executeLuaFunction overloads
 * run the script first so its globals exist, then call one named global and return its result as
 * text. A provider must be set first, because loadLuaFile rejects a null one.
 */
package cn.telleto.android.digitize.html;

import android.content.Context;

import welderex.hub.Logger;
import welderex.hub.ResourceProvider;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.keplerproject.luajava.JavaFunction;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * Wraps one LuaState. Most methods are synchronized on this object, including close() and
 * reset().
 */
public class AndroidLuaState {

    private static final String TAG = AndroidLuaState.class.getSimpleName();
    /**
     * Used only to find the app files directory that is added to package.path.
     */
    private Context context = null;
    /**
     * Null after close(); loadLuaData rebuilds it through reset() on the next script run.
     */
    private LuaState mLuaState = null;
    /**
     * Filled by println and handed back and cleared by loadLuaData at the end of each script run,
     * so text printed between runs accumulates.
     */
    private StringBuilder output = new StringBuilder();
    private ResourceProvider provider = null;

    /**
     * The interpreter is built at once, so each instance owns a live state until close().
     */
    public AndroidLuaState(Context context) {
        this.context = context;
        initLuaState();
    }

    /**
     * Maps the status codes from load and pcall to a label: 1 yield, 2 runtime, 3 syntax, 4 out of
     * memory. Any other value, such as 5, gives "Unknown error 5".
     */
    private synchronized String errorReason(int error) {
        switch (error) {
            case 4:
                return "Out of memory";
            case 3:
                return "Syntax error";
            case 2:
                return "Runtime error";
            case 1:
                return "Yield error";
        }
        return "Unknown error " + error;
    }

    private synchronized void initLuaState() {
        mLuaState = LuaStateFactory.newLuaState();
        mLuaState.openLibs();

        try {
            // This object stays in stack slot 1 after setup, because every later push is balanced
            // by a pop; loadLuaData discards it with setTop(0).
            mLuaState.pushJavaObject(this);

            // lua print内容
            new JavaFunction(mLuaState) {
                @Override
                public int execute() throws LuaException {
                    // Arguments are read from stack index 2 up to the top, so slot 1 is never
                    // printed. Each value is followed by a tab, so println("a", true) adds
                    // "a\ttrue\t".
                    for (int i = 2; i <= mLuaState.getTop(); i++) {
                        int type = mLuaState.type(i);
                        String stype = mLuaState.typeName(type);
                        String val = null;
                        // Userdata is shown through the wrapped Java object's toString(). Booleans
                        // are spelled out because toString(i) gives null for them.
                        if (stype.equals("userdata")) {
                            Object obj = mLuaState.toJavaObject(i);
                            if (obj != null) {
                                val = obj.toString();
                            }
                        } else if (stype.equals("boolean")) {
                            boolean bool = mLuaState.toBoolean(i);
                            val = bool ? "true" : "false";
                        } else {
                            val = mLuaState.toString(i);
                        }
                        // Values with no string form, such as nil or a table, print as their type
                        // name, for example "nil".
                        if (val == null) {
                            val = stype;
                        }
                        output.append(val);
                        output.append("\t");
                        Logger.debug(TAG, val);
                    }
                    return 0;
                }
            }.register("println");

            new JavaFunction(mLuaState) {
                @Override
                public int execute() throws LuaException {
                    // The module name is read from the top of the stack, which is the last
                    // argument passed.
                    String moduleName = mLuaState.toString(-1);
                    try {
                        String code = provider.loadHtml(moduleName);

                        // The text is pushed twice: setGlobal pops one copy into _html_data, and
                        // the other copy stays as the single return value.
                        mLuaState.pushString(code);
                        mLuaState.pushValue(-1);
                        mLuaState.setGlobal("_html_data");

                        return 1;
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        e.printStackTrace(new PrintStream(baos));
                        String error = "Cannot load module " + moduleName + ":\n" + baos.toString();
                        mLuaState.pushString(error);
                        return 1;
                    }
                }
            }.register("nativeLoadFile");

            new JavaFunction(mLuaState) {
                @Override
                public int execute() throws LuaException {
                    // Same contract as nativeLoadFile, but it reads through loadResource and
                    // stores the copy in _resource_data.
                    String moduleName = mLuaState.toString(-1);
                    try {
                        String code = provider.loadResource(moduleName);

                        mLuaState.pushString(code);
                        mLuaState.pushValue(-1);
                        mLuaState.setGlobal("_resource_data");

                        return 1;
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        e.printStackTrace(new PrintStream(baos));
                        String error = "Cannot load module " + moduleName + ":\n" + baos.toString();
                        mLuaState.pushString(error);
                        return 1;
                    }
                }
            }.register("nativeLoadResource");

            // load模块
            JavaFunction loader = new JavaFunction(mLuaState) {

                @Override
                public int execute() throws LuaException {

                    // Works as a package.loaders searcher for require. LloadBuffer compiles the
                    // module bytes and pushes either the chunk or its compile error message as the
                    // one result.
                    String moduleName = mLuaState.toString(-1);
                    try {
                        byte[] bytes = provider.loadModule(moduleName);
                        mLuaState.LloadBuffer(bytes, moduleName);
                        return 1;
                    } catch (Exception e) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        e.printStackTrace(new PrintStream(baos));
                        String error = "Cannot load module " + moduleName + ":\n" + baos.toString();
                        mLuaState.pushString(error);
                        return 1;
                    }
                }

            };

            // The loader goes in at index length+1 of package.loaders. With the four standard
            // searchers it becomes the fifth, so require tries it only after those find nothing.
            mLuaState.getGlobal("package");
            mLuaState.getField(-1, "loaders");
            int nLoaders = mLuaState.objLen(-1);
            //Add the loader to the array
            mLuaState.pushJavaFunction(loader);
            mLuaState.rawSetI(-2, nLoaders + 1);
            // Pops loaders, which leaves package on top for the path edit.
            mLuaState.pop(1);

            // 自定义 Lua Path
            mLuaState.getField(-1, "path");
            // package.path becomes the old path plus ";<files dir>/?.lua", so require("a") also
            // tries a.lua in the app files directory.
            String sdcardPath = context.getFilesDir() + "/?.lua";
            mLuaState.pushString(";" + sdcardPath);
            mLuaState.concat(2);
            mLuaState.setField(-2, "path");
            // Pops package, which leaves only the object pushed at the start.
            mLuaState.pop(1);
        } catch (Exception e) {
            // Setup errors are only logged, so the state may then lack some of these globals.
            Logger.error(TAG, e);
        }
    }

    /**
     * 加载Lua数据
     *
     * @param code          脚本代码
     * @param traceErrorbak 是否开启回溯!!!
     */
    private synchronized String loadLuaData(String code, boolean traceErrorbak) throws LuaException {

        // A closed instance is rebuilt on demand, which loses every global defined by earlier
        // scripts.
        if (mLuaState == null) {
            reset();
        }
        // Clears leftovers, including the object pushed during setup and any values left by
        // earlier calls.
        mLuaState.setTop(0);
        int ok = mLuaState.LloadString(code);
        if (traceErrorbak) {
            if (ok == 0) {
                // The stack becomes [traceback, chunk], and pcall's handler index -2 points at
                // traceback, so a runtime error message gains a stack trace.
                mLuaState.getGlobal("debug");
                mLuaState.getField(-1, "traceback");
                mLuaState.remove(-2);
                mLuaState.insert(-2);
                ok = mLuaState.pcall(0, 0, -2);
                if (ok == 0) {
                    String result = output.toString();
                    output.setLength(0);
                    return result;
                }
            }
            // Reached on a compile failure (for example status 3 from LloadString) or a run
            // failure, with the message on top of the stack. Pending println text is dropped.
            output.setLength(0);
            throw new LuaException(errorReason(ok) + ": " + mLuaState.toString(-1));
        }

        // With tracing off, the chunk is compiled but never run.
        return null;
    }

    /**
     * 加载Lua文件
     *
     * @param fileName 文件名
     */
    private synchronized String loadLuaFile(String fileName) throws LuaException {
        if (provider == null) {
            throw new LuaException("数据源不存在!");
        }

        String code = provider.loadScript(fileName);
        // A null or empty script is treated the same as a missing file.
        if (code == null || code.length() == 0) {
            throw new LuaException("文件" + fileName + "不存在!");
        }

        return loadLuaData(code, true);
    }

    /**
     * 关闭Lua State
     */
    public synchronized void close() {
        // A second close does nothing. After closing, the next script run rebuilds the state
        // through loadLuaData.
        if (mLuaState != null && !mLuaState.isClosed()) {
            mLuaState.close();
            mLuaState = null;
        }
    }

    /**
     * Returns the script's println output, or null when loading, compiling or running fails; the
     * error is only logged.
     */
    public synchronized String executeLua(String fileName) {
        try {
            String result = loadLuaFile(fileName);
            return result;
        } catch (LuaException e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    public synchronized String executeLuaFunction(String fileName, String functionName, Object param) {
        try {

            // Running the script defines its globals. Its println output is discarded here, while
            // text printed during the function call stays in the buffer until the next script run
            // returns it.
            loadLuaFile(fileName);

            /* 函数名 */
            mLuaState.getGlobal(functionName);

            /* 参数 */
            mLuaState.pushJavaObject(param);

            // One argument, one result and no error handler, so the error message carries no
            // traceback.
            int ok = mLuaState.pcall(1, 1, 0);
            if (ok != 0) {
                throw new LuaException(errorReason(ok) + ": " + mLuaState.toString(-1));
            }
            // setField pops the return value into the global result, and getLuaObject reads it
            // back for toString.
            mLuaState.setField(LuaState.LUA_GLOBALSINDEX, "result");

            LuaObject lobj = mLuaState.getLuaObject("result");
            String result = lobj.toString();

            return result;
        } catch (LuaException e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    /**
     * Reset
     */
    public synchronized void reset() {
        // Globals from earlier scripts are lost, while the provider and the output buffer are
        // kept.
        close();
        initLuaState();
    }

    /**
     * Same flow as the single-argument overload. Parameters are pushed in list order, so [a, b]
     * calls f(a, b) and an empty list calls f(). A null list throws an exception that is not a
     * LuaException, so it leaves the method.
     */
    public synchronized String executeLuaFunction(String fileName, String functionName, ArrayList<Object> params) {
        try {

            loadLuaFile(fileName);

            mLuaState.getGlobal(functionName);

            for (Object param : params) {
                mLuaState.pushJavaObject(param);
            }

            int size = params.size();
            int ok = mLuaState.pcall(size, 1, 0);
            if (ok != 0) {
                throw new LuaException(errorReason(ok) + ": " + mLuaState.toString(-1));
            }

            mLuaState.setField(LuaState.LUA_GLOBALSINDEX, "result");

            LuaObject lobj = mLuaState.getLuaObject("result");
            String result = lobj.toString();

            return result;
        } catch (LuaException e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    /**
     * Not synchronized. loadLuaFile rejects a null provider, and the native loaders turn a null
     * provider into error strings.
     */
    public void setProvider(ResourceProvider provider) {
        this.provider = provider;
    }

}
