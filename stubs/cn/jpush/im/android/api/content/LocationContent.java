// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a place to send.
package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

public class LocationContent extends MessageContent {
    private final double latitude;
    private final double longitude;
    private final int scale;
    private final String address;

    public LocationContent(double latitude, double longitude, int scale, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.scale = scale;
        this.address = address;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.location;
    }

    @Override
    public String toJson() {
        try {
            return new JSONObject().put("latitude", latitude).put("longitude", longitude)
                    .put("scale", scale).put("address", address).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
