/*
 * Holds one socket message keyed by msgId: a list of command strings, a map of non-command byte
 * payloads, and a raw data array. The list and map setters take Object and store the value only
 * when it has the expected type. toString renders the id, then the map, then the list, for
 * logging. The data array is kept only through its getter and setter and is not printed.
 */
package com.welderex.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppSocketMessageInfo {
    public static final String KEY_HWR = "hwr";
    public static final String KEY_SCHEME = "scheme";
    public static final String KEY_STATUS = "status";
    private ArrayList<String> cmdMsgList;
    private byte[] data;
    private HashMap<String, byte[]> nonCmdMsgHashMap;
    private String msgId;

    public AppSocketMessageInfo(String msgId) {
        this.msgId = msgId;
    }

    /**
     * A null list adds nothing. A non-null list, even an empty one, adds a leading newline, then
     * "cmd->item" lines.
     */
    private String getListContent(List<String> list) {
        StringBuilder str = new StringBuilder();
        if (list != null) {
            str.append("\n");
            for (String s : list) {
                str.append("cmd->");
                str.append(s);
                str.append("\n");
            }
        }
        return str.toString();
    }

    /**
     * For example, msgId "a", map {k: bytes of "v"} and list ["x"] render as "socket
     * msgId=a\nkey=k value=v\n\ncmd->x\n". Iteration order follows HashMap, so keys print in no
     * fixed order.
     */
    private String getMapContent(HashMap<String, byte[]> map) {
        StringBuilder str = new StringBuilder();
        if (map != null) {
            str.append("\n");
            for (String key : map.keySet()) {
                str.append("key=");
                str.append(key);
                str.append(" value=");
                // Byte values are decoded with the platform default charset, and a null value
                // prints as the text "null".
                str.append(map.get(key) == null ? "null" : new String(map.get(key)));
                str.append("\n");
            }
        }
        return str.toString();
    }

    public void setCmdMsgList(Object cmdMsgList) {
        // Input that is not a List is ignored and any earlier list is kept. A List is cast to
        // ArrayList, so callers must pass an ArrayList.
        if (cmdMsgList instanceof List) {
            this.cmdMsgList = (ArrayList) cmdMsgList;
        }
    }

    public void setNonCmdMsgHashMap(Object nonCmdMsgHashMap) {
        // Input that is not a HashMap is ignored, leaving the previous map in place.
        if (nonCmdMsgHashMap instanceof HashMap) {
            this.nonCmdMsgHashMap = (HashMap) nonCmdMsgHashMap;
        }
    }

    @Override
    public String toString() {
        return "socket msgId=" + this.msgId + getMapContent(this.nonCmdMsgHashMap) + getListContent(this.cmdMsgList);
    }

    public ArrayList<String> getCmdMsgList() {
        return this.cmdMsgList;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public HashMap<String, byte[]> getNonCmdMsgHashMap() {
        return this.nonCmdMsgHashMap;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
