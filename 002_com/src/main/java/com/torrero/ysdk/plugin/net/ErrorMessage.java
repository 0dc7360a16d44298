/*
 * String constants for server result codes; every code, even the numeric ones, is held as a
 * string.
 */
package com.torrero.ysdk.plugin.net;

/**
 * 错误信息
 */
public class ErrorMessage {
    public static final String success = "success";// 查询成功

    public static final String PARAMETER_ERROR = "1001";// 参数错误

    public static final String CODE_ERROR = "5020";// 验证码错误

    public static final String SERVER_ERROR = "4000";// '服务器异常'

    public static final String APP_NAME_ERROR = "1005";

    public static final String PWD_MUST_INPUT_ERROR = "1006";

    public static final String USER_NO_EXIST_ERROR = "1007";


    public static final String PWD_ERROR = "1008";
}
