/*
 * Two order-kind codes, consume "C" and recharge "R", plus two mutable static switches that start
 * false.
 */
package com.torrero.ysdk.plugin.constant;

public class Constant {
	//普通消费
	public static final String COMMON_CONSUME="C";
	//普通充值
	public static final String COMMON_RECHARGE="R";
	//是否启动关键字词屏蔽
	public static boolean KEY_MESSAGE_CONTROL=false;
	public static boolean GAME_FIGHT_CONTROL=false;

}
