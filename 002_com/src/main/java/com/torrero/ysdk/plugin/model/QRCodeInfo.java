/*
 * Read-only Serializable holder for a url, an eventId and a qrCodeUrl, each returned exactly as
 * stored.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

/**
 * 二维码信息，qrCodeUrl 为 URL 编码
 */
public class QRCodeInfo implements Serializable {
    private String url;
    private String eventId;
    private String qrCodeUrl;

    public String getUrl() {
        return url;
    }

    public String getEventId() {
        return eventId;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
