/*
 * Builds a StudyEntity from a JSON string, taking four string fields and two id arrays through
 * JsonUtil.
 */
package welderex.hub;

import org.json.JSONObject;

/**
 * 学习词库的 value：{"id","parent_id","name","url","child_key":[...],"related_key":[...]}
 */
public class StudyEntityParser {

	public static StudyEntity parse(String data) {
		StudyEntity entity = new StudyEntity();
		JSONObject json = JsonUtil.parseObject(data);
		// Unparsable data returns an entity with every field left at its default, never null.
		if (json == null) return entity;
		entity.setId(JsonUtil.getString(json, "id"));
		entity.setParentId(JsonUtil.getString(json, "parent_id"));
		entity.setName(JsonUtil.getString(json, "name"));
		entity.setUrl(JsonUtil.getString(json, "url"));
		entity.setChildIds(JsonUtil.toStringList(JsonUtil.getJSONArray(json, "child_key")));
		entity.setRelatedIds(JsonUtil.toStringList(JsonUtil.getJSONArray(json, "related_key")));
		return entity;
	}
}
