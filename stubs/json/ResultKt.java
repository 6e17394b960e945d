// Part of the SCA SDK stand-in (the real SDK can't be had): an enrollment state's "params": an array
// of {"key", "value"} objects (the stand-in's form), read in order; no array gives an empty map.
package json;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultKt {
    private ResultKt() {
    }

    public static Map<String, String> toMap(JSONArray params) throws JSONException {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; params != null && i < params.length(); i++) {
            JSONObject param = params.getJSONObject(i);
            map.put(param.getString("key"), param.getString("value"));
        }
        return map;
    }
}
