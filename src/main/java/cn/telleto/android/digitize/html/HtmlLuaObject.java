package cn.telleto.android.digitize.html;

/**
 * 传给 Lua 函数 html4Android 的参数，脚本通过 getJson() 取得页面数据
 */
public class HtmlLuaObject {

    private String json = null;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
