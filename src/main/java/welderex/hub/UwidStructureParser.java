/*
 * Turns one JSON string into a LessonEntity by copying each known key into the matching setter.
 * sub_uwid and child_key arrays become string lists. list and attach stay as JSON arrays, and
 * count is read as an int.
 */
package welderex.hub;

import org.json.JSONObject;

/**
 * 结构词库的 value：{"id","parent_id","name","sub_name","category","sub_uwid":[...],"child_key":[...],
 * "list":[...],"root","attach":[...],"count"}
 */
public class UwidStructureParser {

	public static LessonEntity parse(String data) {
		LessonEntity entity = new LessonEntity();
		JSONObject json = JsonUtil.parseObject(data);
		// When parsing yields null, the caller still gets a new entity with no field set, never
		// null.
		if (json == null) return entity;
		entity.setId(JsonUtil.getString(json, "id"));
		entity.setParentId(JsonUtil.getString(json, "parent_id"));
		entity.setName(JsonUtil.getString(json, "name"));
		entity.setSubName(JsonUtil.getString(json, "sub_name"));
		entity.setCategory(JsonUtil.getString(json, "category"));
		entity.setUwids(JsonUtil.toStringList(JsonUtil.getJSONArray(json, "sub_uwid")));
		entity.setChildKeys(JsonUtil.toStringList(JsonUtil.getJSONArray(json, "child_key")));
		entity.setList(JsonUtil.getJSONArray(json, "list"));
		entity.setRoot(JsonUtil.getString(json, "root"));
		entity.setAttachArray(JsonUtil.getJSONArray(json, "attach"));
		entity.setChildCount(JsonUtil.getInt(json, "count"));
		return entity;
	}
}
