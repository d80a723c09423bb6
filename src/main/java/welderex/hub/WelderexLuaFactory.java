/*
 * Builds Lua environments. Each createLua call makes a new AndroidLuaState and gives it a provider
 * that reads every script, module, HTML page and resource through the caller's listener. It then
 * returns a DaoWelderexLua that forwards its calls to that same state. The provider and the
 * returned object share the state and listener captured in the call, so each environment has its
 * own AndroidLuaState.
 */
package welderex.hub;

import android.content.Context;

import cn.telleto.android.digitize.html.AndroidLuaState;
import cn.telleto.android.digitize.html.AndroidLuaTool;
import cn.telleto.android.digitize.html.HtmlLuaObject;

import com.welderex.lua.api.DaoWelderexLua;
import com.welderex.lua.listener.OnWelderexLocalFileLoadListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Lua 运行环境的工厂：每个环境是一个 AndroidLuaState，脚本和资源由调用方的加载器提供
 */
public class WelderexLuaFactory {

    /**
     * One shared factory; it has no fields of its own, so calls don't affect each other through
     * it.
     */
    private static final WelderexLuaFactory INSTANCE = new WelderexLuaFactory();

    public static WelderexLuaFactory getInstance() {
        return INSTANCE;
    }

    public DaoWelderexLua createLua(final Context context, final OnWelderexLocalFileLoadListener listener) {
        final AndroidLuaState state = new AndroidLuaState(context);
        state.setProvider(new ResourceProvider() {
            private byte[] load(String path) {
                // Every lookup asks the listener for the LUA_DEFAULT_FOLDER folder. A null stream
                // means not found and gives null, and try-with-resources closes any stream that is
                // returned.
                try (InputStream in = listener.onLocalFileLoad(context, AndroidLuaTool.LUA_DEFAULT_FOLDER, path)) {
                    if (in == null) {
                        return null;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    // Reads the stream to its end in 8192-byte chunks. An IOException is logged
                    // and also gives null, so callers can't tell a read error from a missing file.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    return out.toByteArray();
                } catch (IOException e) {
                    Logger.error("WelderexLuaFactory", e);
                    return null;
                }
            }

            private String text(String path) {
                byte[] bytes = load(path);
                return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
            }

            @Override
            public String loadScript(String fileName) {
                return text(fileName);
            }

            @Override
            public byte[] loadModule(String moduleName) {
                // A dotted module name becomes a path; for example, a.b.c is looked up as a/b/c
                // followed by LUA_SUFFIX.
                return load(moduleName.replace('.', '/') + AndroidLuaTool.LUA_SUFFIX);
            }

            @Override
            public String loadHtml(String name) {
                return text(name);
            }

            @Override
            public String loadResource(String name) {
                return text(name);
            }
        });
        return new DaoWelderexLua() {
            @Override
            public String executeLua(String script) {
                return state.executeLua(script);
            }

            @Override
            public String executeLuaFunction(String script, String functionName, HtmlLuaObject htmlLuaObject) {
                return state.executeLuaFunction(script, functionName, htmlLuaObject);
            }

            @Override
            public String executeLuaFunction(String script, String functionName, ArrayList<HtmlLuaObject> htmlLuaObjects) {
                // Passes the objects on as a new ArrayList<Object> holding the same elements.
                return state.executeLuaFunction(script, functionName, new ArrayList<Object>(htmlLuaObjects));
            }
        };
    }
}
