/*
 * Parses a JSON response body and reads "code": on 200 the "data" string, or "obj" when "data" is
 * absent, goes to onResponse(String). Any other code goes to sendError with the "message" text.
 */
package com.torrero.ysdk.plugin.net;

import com.torrero.ysdk.plugin.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http字符串回调
 */

public abstract class StringCallback extends BaseCallback {

    @Override
    public void onResponse(String response, int id) {
        emptyMessage();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code == 200) {
                String data;
                //obj|data双重检测
                if(jsonObject.has("data")){
                    data = jsonObject.getString("data");
                } else {
                    data = jsonObject.getString("obj");
                }
                onResponse(data);
            } else {
                String errorMessage = jsonObject.getString("message");
                sendError(code,errorMessage);
            }
        } catch (JSONException e) {
            // A malformed body ends here as a JSONException. So does a missing "code" or
            // "message", or a 200 reply with neither "data" nor "obj".
            onError(e);
        }
    }


    @Override
    public void sendError(int code, String message) {
        switch (code) {
            case 2004:
            case 2005:
                LOG.i("Callback", "message:" +message);
                break;
            default:
                super.sendError(code,message);
        }
    }
}
