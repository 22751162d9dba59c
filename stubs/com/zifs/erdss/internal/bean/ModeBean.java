// Stand-in for the outside ad SDK's feature config bean: parses {"mode":N} with org.json.
// Null, unparsable or missing "mode" gives 2 (the user decides).
package com.zifs.erdss.internal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeBean {

    public int mode = 2;

    public ModeBean(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("mode")) {
                mode = object.getInt("mode");
            }
        } catch (JSONException e) {
            mode = 2;
        }
    }
}
