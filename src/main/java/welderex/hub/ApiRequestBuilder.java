/*
 * Builds the JSON strings and byte arrays that the app sends as API requests and log uploads. A
 * single shared builder is reached through getInstance. Both build methods put the caller's fields
 * into a new JSONObject, then add the client id from WelderexAppEnvApi and the fixed dtype 12008.
 * They log the result and return it, or return null if the JSON calls throw.
 */
package welderex.hub;

import com.welderex.framework.api.WelderexAppEnvApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestBuilder {
    private static final String TAG = "nc1";
	private static ApiRequestBuilder instance = null;

	/**
	 * Lazy singleton. The method is synchronized, so two threads making the first call at the same
	 * time still create only one instance.
	 */
	public synchronized static ApiRequestBuilder getInstance() {
		if (instance == null) {
			instance = new ApiRequestBuilder();
		}
		return instance;
	}

	public String buildRequestJson(String did, String cert, String auth, String grant, String jsonSoure, String md5, String pkg) {
		JSONObject json = new JSONObject();
		try {
			// "uid" is left out when did is null, empty or "0", so anonymous requests carry no uid
			// key.
			if (!StringUtils2.isEmpty(did) && !did.equals("0")) {
				json.put("uid", did);
			}
			if (!StringUtils2.isEmpty(auth)) {
				json.put("auth", auth);
			}
			// grant, cert and q are always put, while auth and md5 are only added when they are
			// non-empty.
			json.put("grant", grant);
			json.put("cert", cert);
			json.put("q", jsonSoure);
			if (!StringUtils2.isEmpty(md5)) {
				json.put("md5", md5);
			}
			json.put("cid", WelderexAppEnvApi.Companion.getClientId());
			json.put("dtype", 12008);
			json.put("version", AppVersion.getVersion());
			String content = json.toString();
			Logger.debug(TAG, "content\uff1a\u3000" + content);
			return content;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException, so callers must handle a null body.
		return null;
	}


	public byte[] buildLogBytes(String ver, String pkg, String clientIdentifier, String os, String did,
									 String type, JSONObject data,String cid) {
		JSONObject json = new JSONObject();
		try {
			json.put("ver", ver);
			json.put("pkg", pkg);
			json.put("type", type);
			json.put("log", data);
			json.put("os", os);
			json.put("ADID", clientIdentifier);
			json.put("cid", WelderexAppEnvApi.Companion.getClientId());
			json.put("dtype", 12008);
            // did must not be null here, because equals is called on it directly and there is no
            // emptiness check as in buildRequestJson.
            if (!did.equals("0")) {
                json.put("uid", did);
            }
			String content = json.toString();
			Logger.debug(TAG, "content\uff1a\u3000" + content);
			// String.getBytes() with no argument encodes with the platform default charset.
			return content.getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


    public int getVersionCode(){
        return 3074048;
    }

}
