/*
 * Holds one constant, SANGO2, the enum's only value.
 */
package com.valrito.pay.virtual.constants;

/**
 * 支持的游戏组件列表
 *
 */
public enum GameEnum {
    SANGO2,
}
