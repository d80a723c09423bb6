package welderex.hub;

import org.json.JSONObject;

/**
 * 结构词库的 value：{"name","category","sub_uwid":[...],"sub_structure":[...],"child_key":[...]}
 */
public class UwidStructureParser {

	public static LessonEntity parse(String data) {
		LessonEntity entity = new LessonEntity();
		JSONObject json = JsonUtil.parseObject(data);
		if (json == null) return entity;
		entity.setName(JsonUtil.getString(json, "name"));
		entity.setCategory(JsonUtil.getString(json, "category"));
		entity.setUwids(JsonUtil.toStringList(JsonUtil.getJSONArray(json, "sub_uwid")));
		entity.setSubStructures(JsonUtil.toStringList(JsonUtil.getJSONArray(json, "sub_structure")));
		entity.setChildKeys(JsonUtil.toStringList(JsonUtil.getJSONArray(json, "child_key")));
		return entity;
	}
}
