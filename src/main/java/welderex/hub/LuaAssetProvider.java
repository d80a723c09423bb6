/*
 * Serves Lua scripts, modules, HTML and resources to the Lua runtime, choosing per call between
 * the sdcard dev files and the bundled asset folder by the isDevWeb setting.
 */
package welderex.hub;

import android.content.Context;

import cn.telleto.android.digitize.html.AndroidLuaTool;

/**
 * Lua 的文件来源：开发模式（is_dev_web）读开发目录，否则读 assets/themes（没有时读词库资源）
 */
public class LuaAssetProvider implements ResourceProvider {

	private final Context context;

	public LuaAssetProvider(Context context) {
		this.context = context;
	}

	/**
	 * Read on each call, so a setting change takes effect without building a new provider.
	 */
	private boolean isDevWeb() {
		return AppSettings.getInstance().isDevWeb();
	}

	@Override
	public String loadScript(String fileName) {
		if (isDevWeb()) {
			return AndroidLuaTool.getSdcardText(fileName);
		}
		return AndroidLuaTool.getAssetsText(context, AndroidLuaTool.LUA_DEFAULT_FOLDER, fileName);
	}

	@Override
	public byte[] loadModule(String moduleName) {
		// A dotted module name becomes a path: "ui.list" gives "ui/list" plus LUA_SUFFIX.
		String fileName = moduleName.replace('.', '/') + AndroidLuaTool.LUA_SUFFIX;
		if (isDevWeb()) {
			return AndroidLuaTool.getSdcardBytes(fileName);
		}
		return AndroidLuaTool.getAssetsBytes(context, AndroidLuaTool.LUA_DEFAULT_FOLDER, fileName);
	}

	@Override
	public String loadHtml(String name) {
		if (isDevWeb()) {
			return AndroidLuaTool.getSdcardText(name);
		}
		String html = AndroidLuaTool.getAssetsText(context, AndroidLuaTool.LUA_DEFAULT_FOLDER, name);
		// Outside dev mode, HTML missing from assets falls back to getCdbText; dev mode has no
		// fallback.
		return html != null ? html : AndroidLuaTool.getCdbText(name);
	}

	@Override
	public String loadResource(String name) {
		// Resources try getCdbText first, with assets as the fallback only outside dev mode.
		String text = AndroidLuaTool.getCdbText(name);
		if (text == null && !isDevWeb()) {
			text = AndroidLuaTool.getAssetsText(context, AndroidLuaTool.LUA_DEFAULT_FOLDER, name);
		}
		return text;
	}
}
