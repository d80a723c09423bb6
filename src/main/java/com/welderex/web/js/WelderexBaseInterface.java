/*
 * Holds the name under which an object is exposed to page JavaScript, falling back to JS_NAME when
 * none is given.
 */
package com.welderex.web.js;

public class WelderexBaseInterface {

    private static final String JS_NAME = "telleto";
    private String jsName;

    public WelderexBaseInterface() {
        this.jsName = JS_NAME;
    }

    public WelderexBaseInterface(String jsName) {
        this.jsName = jsName;
    }

    public String getJsName() {
        return jsName;
    }
}
