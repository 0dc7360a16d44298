/*
 * Reads configuration from the app's assets and manifest meta-data. An asset can come back as one
 * string or as a key/value map parsed from a properties file, and a single meta-data value can be
 * looked up by key. IO and lookup failures are caught and printed, and the callers get an empty
 * string or empty map instead of an exception.
 */
package com.valrito.pay.virtual.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * a util class for reading assets and metadata.
 */
public class SDKTools {

    /**
     * get string from assets
     *
     * @param context
     * @return
     */
    public static String getAssetConfigs(Context context, String filename) {
        // Stays "" when the asset cannot be opened.
        String result = "";
        AssetManager mana = context.getAssets();

        try {
            InputStream open = mana.open(filename);
            // The stream is closed by the finally block of getStringFromInputStream when it closes
            // the reader.
            result = getStringFromInputStream(open);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 将流转换成string
    private static String getStringFromInputStream(InputStream ims) {
        String temp = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            // InputStreamReader without a charset decodes with the platform default.
            br = new BufferedReader(new InputStreamReader(ims));
            // readLine drops line terminators and lines are joined with no separator, so "a\nb"
            // becomes "ab".
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }


    /**
     * get map
     *
     * @param context
     * @return
     */
    public static Map<String, String> getAssetPropConfig(Context context, String profilename) {
        HashMap<String, String> proconfig = new HashMap<String, String>();
        AssetManager mana = context.getAssets();

        // Try-with-resources closes the asset stream even when load fails.
        try (InputStream open = mana.open(profilename)) {
            Properties prop = new Properties();
            // Entries are copied only after load succeeds, so a read error leaves the returned map
            // empty rather than partly filled.
            prop.load(open);
            Set<Map.Entry<Object, Object>> entrySet = prop.entrySet();
            Iterator<Map.Entry<Object, Object>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> entry = iterator.next();
                // Properties.load stores only String keys and values, so these casts hold.
                proconfig.put((String) entry.getKey(),
                        (String) entry.getValue());

                // Every entry is logged at error level and, through LOG.e, mirrored to the zz tag
                // while LOG.DEBUG is true.
                LOG.e("SDKParams:", (String) entry.getKey() + "  :   "
                        + (String) entry.getValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return proconfig;
    }

    /**
     * get metadata
     */
    public static String getMetaData(Context xyApplication, String proxyName) {
        // Stays "" when the key or the whole meta-data bundle is absent.
        String result = "";
        String packageName = xyApplication.getPackageName();
        PackageManager packageManager = xyApplication.getPackageManager();
        Bundle metaData = getAppMetaDataBundle(packageManager, packageName);
        if (metaData != null) {
            if (metaData.containsKey(proxyName)) {
                // Bundle.getString returns null when the value is not a String, such as a numeric
                // meta-data entry, so the result can be null.
                result = metaData.getString(proxyName);
            }
        }
        return result;
    }

    /**
     * get bundle
     */
    private static Bundle getAppMetaDataBundle(PackageManager packageManager,
                                               String packageName) {
        Bundle metaData = null;
        try {
            // GET_META_DATA is required, or appInfo.metaData is not filled in.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            // Null when the manifest declares no meta-data for the application.
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }
        return metaData;
    }


}
