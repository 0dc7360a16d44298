/*
 * Read-only Serializable holder for the image URL returned after an upload.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

/**
 * 上传文件的返回
 */
public class UploadFile implements Serializable {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
