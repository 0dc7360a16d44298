/*
 * Interface for a platform SDK: init, login, logout, pay, player info and a generic call.
 */
package com.synefen.sdk;

import android.app.Activity;

public interface SDKBase {
	void init(Activity activity);		    // 初始化SDK
	void login();								    // 登录
	void loginout();							    // 登出

	void pay(String paras);						    // 支付
	void savePlayerInfo(String paras);	            // 保存玩家
	void callSdk(String paras);
}
