/*
 * String values for the sendType parameter of Api.sendCode and Api.registerOrForgetPwd.
 */
package com.torrero.ysdk.plugin.net;

public class SendType {
    public static final String init = "init";
    public static final String login = "login";
    public static final String reset = "reset";
    public static final String bind = "bind";
}
