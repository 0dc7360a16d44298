/*
 * Holds the plugin SDK's version name and numeric version code as static, non-final fields.
 */
package com.lordalia.stvgamesdk.plugin.constant;

public class PluginConstants {

    public static String SDK_VERSION_NAME = "1.1.0";
    public static int SDK_VERSION_CODE = 110;
}
