// Stand-in for the push service's SDK (com.umeng.message), written for this project: a push
// message read from its JSON ({"msg_id": ..., "body": {"ticker", "title", "text"}}), under the
// SDK's obfuscated field names.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    /** The ticker. */
    public String f;
    /** The title. */
    public String g;
    /** The text. */
    public String h;
    /** The message's id. */
    public String n;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        f = body.optString("ticker");
        g = body.optString("title");
        h = body.optString("text");
        n = json.optString("msg_id");
    }
}
