/*
 * Serializable holder for a rebate amount, its unit and a record id, with no accessors.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

/**
 * 返利：{"money":0,"unit":"","recordId":""}
 */
public class RebateBean implements Serializable {
    private double money;
    private String unit;
    private String recordId;
}
