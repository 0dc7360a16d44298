package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

/**
 * 优惠券可用的支付方式
 */
public class PayModeBean implements Serializable {
}
