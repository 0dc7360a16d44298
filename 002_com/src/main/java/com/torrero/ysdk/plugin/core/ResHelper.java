/*
 * Builds a standalone Resources object that merges the app's own APK with an external resource
 * directory under filesDir/jwsdk/res. It does so by creating an AssetManager reflectively and
 * calling addAssetPath for each path. The object is a lazily created singleton tied to the first
 * Context it receives. If init throws, both getters return null.
 */
package com.torrero.ysdk.plugin.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.torrero.ysdk.plugin.utils.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class ResHelper {

    private static ResHelper instance;

    private AssetManager mAssetManager;
    private Resources mResources;

    /**
     * There is no synchronization, and the first Context passed decides the paths, metrics and
     * configuration used.
     */
    public static ResHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ResHelper(context);
        }
        return instance;
    }

    private ResHelper(Context proxyActivity) {
        init(proxyActivity);
    }

    private void init(Context context) {
        try {
            // Creates the AssetManager with its no-argument constructor and calls addAssetPath by
            // reflection.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);

            String resFilePath = resFile(context).getAbsolutePath();
            String baseApkPath = baseApkPath(context);
            if (!TextUtils.isEmpty(baseApkPath)) {
                LOG.self();
                LOG.hzw("重设原生资源--->" + baseApkPath);
                addAssetPath.invoke(assetManager, baseApkPath);
            }

            LOG.self();
            LOG.hzw("设置外置资源resFilePath--->" + resFilePath);
            // 在原生资源之后加载外置资源路径
            //noinspection JavaReflectionInvocation
            addAssetPath.invoke(assetManager, resFilePath);

            // Captures the display metrics and configuration of the given Context once, at
            // creation.
            mResources = new Resources(assetManager, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());

            mAssetManager = mResources.getAssets();

        } catch (Exception e) {
            // On any failure, the exception is only printed and both fields stay null.
            e.printStackTrace();
        }
    }

    // 外置资源目录
    private File resFile(Context proxyActivity) {
        // Resolves to a directory such as <filesDir>/jwsdk/res; the leading slash in the child
        // name does not change the result.
        return new File(proxyActivity.getFilesDir(), "/jwsdk/res");
    }

    /**
     * Uses getPackageResourcePath. If that is null, it runs "pm path <package>" and reads the
     * first line. Everything before the first '/' is then cut, so "package:/data/app/x/base.apk"
     * becomes "/data/app/x/base.apk". Returns null on IOException.
     */
    public String baseApkPath(Context mContext){
        String baseDir=null;
        try{
            String endString =  null;
            String startString = null;
            String interApkPath = mContext.getApplicationContext().getPackageResourcePath();
            if (interApkPath == null) {
                Process process = Runtime.getRuntime().exec("pm path " + mContext.getPackageName());
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    interApkPath = bufferedReader.readLine();
                } finally {
                    process.destroy();
                }
                LOG.i("getRuntime baseApkPath", interApkPath);
            }
            LOG.i("getApplication baseApkPath", interApkPath);
            baseDir = interApkPath;
            startString = "/";
            endString = baseDir;
            baseDir = baseDir.substring(endString.indexOf(startString));
        }catch(IOException e){
            e.printStackTrace();
        }
        return baseDir;
    }

    public AssetManager getAssetManager() {
        return mAssetManager;
    }

    public Resources getResources() {
        return mResources;
    }
}
