// Stand-in for the push service's SDK (com.umeng.message), written for this project: a push
// message read from its JSON ({"msg_id": ..., "body": {"ticker", "title", "text"}}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String ticker;
    public String title;
    public String text;
    public String msg_id;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        msg_id = json.optString("msg_id");
    }
}
