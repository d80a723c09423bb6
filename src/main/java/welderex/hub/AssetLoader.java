package welderex.hub;

import android.content.Context;

import cn.telleto.android.digitize.html.AndroidLuaTool;

/**
 * Serves container documents from the bundled theme assets under the "asset" protocol.
 */
public class AssetLoader extends ContainerLoader {
    private final Context context;

    public AssetLoader(Context context) {
        this.context = context;
    }

    @Override
    public String getProtocol() {
        // This key selects the loader for container names that use the "asset" protocol.
        return "asset";
    }

    @Override
    public String loadContainerDoc(String name) {
        // The name is joined with "/" under LUA_DEFAULT_FOLDER, so "a.lua" reads "<folder>/a.lua".
        return StringUtils2.readAssetText(context, AndroidLuaTool.LUA_DEFAULT_FOLDER + "/" + name);
    }
}
