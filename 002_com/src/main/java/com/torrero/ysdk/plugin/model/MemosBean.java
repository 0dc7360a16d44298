package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

/**
 * 优惠券说明
 */
public class MemosBean implements Serializable {
}
