/*
 * One page of items; with no setter, list stays null unless deserialisation fills it.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表结果
 */
public class BaseListResult<T> implements Serializable {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
