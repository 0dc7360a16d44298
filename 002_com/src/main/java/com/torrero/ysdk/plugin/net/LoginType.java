/*
 * String values for the loginType parameter of Api.onLogin.
 */
package com.torrero.ysdk.plugin.net;

public class LoginType {
    public static final String code = "code";
    public static final String password = "password";
}
