package welderex.hub;

/**
 * Lua 脚本运行时取文件的来源
 */
public interface ResourceProvider {

	/**
	 * 脚本文本，如 main4Android.lua
	 */
	String loadScript(String fileName);

	/**
	 * require 的模块，返回 Lua 代码
	 */
	byte[] loadModule(String moduleName);

	/**
	 * 页面模板
	 */
	String loadHtml(String name);

	/**
	 * 资源文本
	 */
	String loadResource(String name);
}
