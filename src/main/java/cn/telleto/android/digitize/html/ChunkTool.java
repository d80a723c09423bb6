/*
 * Picks where HTML content comes from based on AppSettings.isDevWeb(). In dev mode content comes
 * from the dev folder on the file system, and otherwise from the themes folder in the APK assets.
 * Config text, chtml templates, the HtmlTheme loader and the resource URL all follow this one
 * switch, so they match the paths AndroidLuaTool builds.
 */
package cn.telleto.android.digitize.html;

import cn.telleto.android.digitize.app.DigitizeApplication;

import welderex.hub.AppSettings;
import welderex.hub.AssetLoader;
import welderex.hub.ContainerLoader;
import welderex.hub.FileManagerTool;
import welderex.hub.HtmlTheme;
import welderex.hub.StringUtils2;

import java.io.File;

public class ChunkTool {
    private static final String TAG = ChunkTool.class.getSimpleName();

    public static String getConfigContent() {
        String config;
        if (AppSettings.getInstance().isDevWeb()) {
            String path = AndroidLuaTool.getDevFolderPath() + "config.json";
            config = FileManagerTool.readFileText(path);
        } else {
            String path = AndroidLuaTool.LUA_DEFAULT_FOLDER + "/config.json";
            config = StringUtils2.readAssetText(DigitizeApplication.getInstance(), path);
        }
        return config;
    }

    public static String getHtmlTemplate(String name) {
        // Appends .chtml unless it is already there, so "card" and "card.chtml" both load
        // card.chtml. An empty name is left unchanged.
        if (!StringUtils2.isEmpty(name) && !name.endsWith(".chtml"))
            name += ".chtml";
        String tpl;
        if (AppSettings.getInstance().isDevWeb()) {
            String path = AndroidLuaTool.getDevFolderPath() + name;
            tpl = FileManagerTool.readFileText(path);
        } else {
            String path = AndroidLuaTool.LUA_DEFAULT_FOLDER + File.separator + name;
            tpl = StringUtils2.readAssetText(
                    DigitizeApplication.getInstance(), path);
        }
        return tpl;
    }

    public static HtmlTheme getHtmlTheme() {
        HtmlTheme theme;
        // The theme reads its container documents through FileLoader in dev mode and through
        // AssetLoader otherwise.
        if (AppSettings.getInstance().isDevWeb()) {
            FileLoader loader = new FileLoader();
            theme = new HtmlTheme(loader);
        } else {
            AssetLoader loader = new AssetLoader(DigitizeApplication.getInstance());
            theme = new HtmlTheme(loader);
        }
        return theme;
    }

    public static String getResourceUrl() {
        String url;
        if (AppSettings.getInstance().isDevWeb()) {
            url = "file://" + AndroidLuaTool.getDevFolderPath();
            if (url.endsWith(File.separator)) {
                url = url.substring(0, url.length() - 1);
            }
        } else {
            url = getBaseUrl();
        }
        return url;
    }

    public static String getBaseUrl() {
        if (AppSettings.getInstance().isDevWeb()) {
            // There is no base URL in dev mode, because getResourceUrl builds its own value there.
            return null;
        } else {
            return "file:///android_asset/" + AndroidLuaTool.LUA_DEFAULT_FOLDER;
        }
    }

    /**
     * Used by HtmlTheme in dev mode. Its protocol is "filesystem", and document names resolve
     * against the dev folder.
     */
    public static class FileLoader extends ContainerLoader {
        @Override
        public String getProtocol() {
            return "filesystem";
        }

        @Override
        public String loadContainerDoc(String name) {
            String path = AndroidLuaTool.getDevFolderPath() + name;
            String doc = FileManagerTool.readFileText(path);

            return doc;
        }
    }
}
