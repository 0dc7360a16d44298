/*
 * Boots a plugin SDK shipped as the asset plugin_jw.dat and hands control to the plugin's
 * SDKCoreImpl.launch. main either launches at once, when an injected class loader from an earlier
 * run in this process can already see the plugin class, or starts update(). update() is an Rx
 * chain: checkCfg reads the saved config, verifySDKMd5 checks the extracted dex and res against
 * it, getDexFile asks UpdateHelper for a newer plugin or re-extracts one, and loadSDK installs a
 * DexClassLoader behind the app's own loader. Static fields carry the launch parameter, listener
 * and injected loader between these stages, so main must run before any getter.
 */
package com.torrero.ysdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torrero.ysdk.bridge.ISDKCoreApi;
import com.torrero.ysdk.bridge.LaunchParameter;
import com.torrero.ysdk.bridge.SDKInterface;
import com.torrero.ysdk.exception.SDKException;
import com.torrero.ysdk.model.UMEvent;
import com.torrero.ysdk.utils.FileUtil;
import com.torrero.ysdk.utils.Global;
import com.torrero.ysdk.utils.LOG;
import com.torrero.ysdk.utils.Security;
import com.torrero.ysdk.utils.Smith;
import com.torrero.ysdk.utils.TVOption;
import com.torrero.ysdk.utils.TalkingDataUtil;
import com.torrero.ysdk.utils.ZipUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SDKCore {
    private static final String TAG = "SDKCore";
    /**
     * Set only by resetSystemClassLoader; its being non-null is what makes isSDKLoaded report true
     * and makes launchSDK load the plugin through it rather than Class.forName.
     */
    private static InjectClassLoader injectClassLoader;
    /**
     * The object returned by the plugin's launch method, cast to ISDKCoreApi; it stays null until
     * a launch succeeds.
     */
    private static ISDKCoreApi sdkCoreImpl;
    /**
     * Kept statically because update() re-enters itself after extractSdk, and the async stages
     * call back here without being passed the listener.
     */
    private static LaunchListener mLaunchListener;

    /**
     * Every static getter below dereferences this, so they throw NullPointerException if called
     * before main.
     */
    private static LaunchParameter mParameter;

    /**
     * 入口
     */
    public static void main(final LaunchParameter parameter, final LaunchListener launchListener) {

        // Any exception thrown before update() subscribes, including the two checks below, is
        // turned into a single onFail via luanchError.
        try {
            mLaunchListener = launchListener;
            mParameter = parameter;
            if (parameter.getActivity() == null) {
                throw new RuntimeException("LaunchParameter activity 不能为空");
            }
            if (TextUtils.isEmpty(parameter.getAppId())) {
                throw new RuntimeException("请配置游戏AppId");
            }
            TalkingDataUtil.init(parameter.getActivity());
            // True only if the plugin class resolves through the package's class loader and this
            // process already injected a loader, so a second main call skips the whole update
            // pipeline.
            boolean sdkLoaded = isSDKLoaded(parameter.getActivity());
            LOG.i(TAG, "是否加载过->sdkLoaded" + sdkLoaded);
            if (sdkLoaded) {
                launchSDK(parameter, launchListener);
                LOG.i(TAG, "加载过直接启动插件");
            } else {
                update();
            }
        } catch (Exception e) {
            LOG.i(TAG, "main error-->" + e.getMessage());
            luanchError();
        }
    }

    /**
     * 更新检查
     */
    private static void update() {
        final Activity activity = mParameter.getActivity();

        File cfgFile = Global.cfgFile(activity);
        LOG.i(TAG, "checkCfg-->");
        // Each stage emits exactly one value; a null config is passed on deliberately, and
        // verifySDKMd5 turns it into an "illegal" result, which forces re-extraction.
        checkCfg(cfgFile)
                .flatMap(new Func1<Properties, Observable<PropertiesInfo>>() {
                    @Override
                    public Observable<PropertiesInfo> call(Properties properties) {
                        LOG.i(TAG, "verifySDKMd5-->");
                        return verifySDKMd5(properties, activity.getApplicationContext());
                    }
                }).flatMap(new Func1<PropertiesInfo, Observable<File>>() {
            @Override
            public Observable<File> call(PropertiesInfo propertiesInfo) {
                LOG.i(TAG, "getDexFile-->");
                return getDexFile(propertiesInfo, activity);
            }
        }).subscribeOn(Schedulers.newThread())
                .flatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File dexFile) {
                        LOG.i(TAG, "loadSDK-->");
                        return loadSDK(activity, dexFile);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LOG.i(TAG, "onComplete 这个onComplete 只在释放完原始sdk时候调用");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures raised by extractSdk, such as SDKException 1003 or
                        // DELETE_FILE_ERROR, and reflection errors from loadSDK, arrive here and
                        // are reported as a launch failure.
                        LOG.i(TAG, "还没启动之前的启动失败->" + throwable.getMessage());
                        luanchError();
                    }

                    @Override
                    public void onNext(String s) {
                        LOG.i(TAG, s);
                        // A null message comes from loadSDK when extractSdk has just released the
                        // bundled SDK and restarted update(); launching is left to that second
                        // pass.
                        if (s != null) {
                            launchSDK(mParameter, mLaunchListener);
                        }
                    }
                });
    }

    public static InjectClassLoader getClassLoader() {
        return injectClassLoader;
    }

    /**
     * 启动SDK
     */
    private static void launchSDK(LaunchParameter parameter, LaunchListener launchListener) {
        // With an injected loader, the plugin class is resolved from the downloaded or extracted
        // dex, and the same loader is stored on the parameter for the plugin's use. Without one,
        // Class.forName uses this class's own loader, so the plugin must already be on the app's
        // class path.
        if (injectClassLoader != null) {
            try {
                LOG.i(TAG, "start");
                Class<?> clazz_launcher = injectClassLoader.loadClass("com.torrero.ysdk.plugin.SDKCoreImpl");

                Method launch = clazz_launcher.getMethod("launch", LaunchParameter.class);
                parameter.setClassLoader(injectClassLoader);
                // launch is invoked as a static method; a null return is treated the same as an
                // exception.
                Object object = launch.invoke(null, parameter);
                if (object != null) {
                    sdkCoreImpl = (ISDKCoreApi) object;
                    // With a null listener a successful launch is silent, and the success event is
                    // not recorded either.
                    if (launchListener != null) {
                        launchListener.onComplete();
                        UMEvent.onEvent(getActivity(),"YSDK_initSuccess");
                    }
                } else {
                    luanchError();
                }
                LOG.i(TAG, "end");
            } catch (Exception e) {
                e.printStackTrace();
                luanchError();
            }
        } else {
            try {
                LOG.i(TAG, "start");
                Class<?> localClass = Class.forName("com.torrero.ysdk.plugin.SDKCoreImpl");

                Method launch = localClass.getMethod("launch", LaunchParameter.class);
                Object object = launch.invoke(null, parameter);
                if (object != null) {
                    sdkCoreImpl = (ISDKCoreApi) object;
                    if (launchListener != null) {
                        launchListener.onComplete();
                        UMEvent.onEvent(getActivity(),"YSDK_initSuccess");
                    }
                } else {
                    luanchError();
                }
                LOG.i(TAG, "end");
            } catch (Exception e) {
                e.printStackTrace();
                luanchError();
            }
        }
    }

    /**
     * 判断是否已加载过
     */
    private static boolean isSDKLoaded(Context context) {
        boolean res = false;
        try {
            // The chain follows the Activity's mBase context to its mPackageInfo and reads that
            // object's mClassLoader, which is the field resetSystemClassLoader replaces. Any
            // missing field or ClassNotFoundException lands in the empty catch and yields false.
            Context mBase = new Smith<Context>(context, "mBase").get();
            Object mPackageInfo = new Smith<Object>(mBase, "mPackageInfo").get();
            Smith<ClassLoader> appRuntimeClassLoader = new Smith<>(mPackageInfo, "mClassLoader");
            Class<?> aClass = appRuntimeClassLoader.get().loadClass("com.torrero.ysdk.plugin.SDKCoreImpl");
            if (aClass != null && injectClassLoader != null) {
                res = true;
            }
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * Does nothing without a listener; it also calls getActivity, so it relies on mParameter
     * having been set in main.
     */
    private static void luanchError() {
        if (mLaunchListener != null) {
            LOG.i(TAG, "luanchError");
            mLaunchListener.onFail();
            UMEvent.onEvent(getActivity(), "YSDK_initFail");
        }
    }

    /**
     * 检查配置文件
     */
    private static Observable<Properties> checkCfg(final File cfgFile) {
        return Observable.create(new Observable.OnSubscribe<Properties>() {
            @Override
            public void call(Subscriber<? super Properties> subscriber) {
                // A missing file sends null, which later counts as an illegal SDK and leads to
                // full extraction from the asset.
                if (cfgFile == null || !cfgFile.exists()) {
                    LOG.i(TAG, "cfgFile == null || !cfgFile.isFile()-->" + (cfgFile == null || !cfgFile.isFile()));
                    subscriber.onNext(null);
                } else {
                    Properties cfg = new Properties();
                    // If loading fails, cfg stays empty, so the key check below also fails and
                    // null is emitted.
                    try (FileInputStream in = new FileInputStream(cfgFile)) {
                        cfg.load(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!cfg.containsKey("sdk_version") || !cfg.containsKey("dex_md5") || !cfg.containsKey("res_md5")) {
                        LOG.i(TAG, "!cfg.containsKey(\"sdk_version\") || !cfg.containsKey(\"dex_md5\") || !cfg.containsKey(\"res_md5\")-->" + (!cfg.containsKey("sdk_version") || !cfg.containsKey("dex_md5") || !cfg.containsKey("res_md5")));
                        subscriber.onNext(null);
                    } else {
                        String sdk_version = cfg.getProperty("sdk_version");
                        long start = System.currentTimeMillis();
                        boolean need = needUnzipPlugin(getActivity(), sdk_version);
                        LOG.i(TAG, "检查时间：" + (System.currentTimeMillis() - start) + " need:" + need);
                        // When the APK bundles a newer plugin than the saved one, the cached SDK
                        // file is deleted so extractSdk re-copies it from assets instead of
                        // reusing the old archive.
                        if (need) {
                            File sdkFile = Global.sdkFile(getActivity());
                            if (sdkFile.exists()) {
                                sdkFile.delete();
                            }
                            // 有新的插件需要重新解压缩插件
                            subscriber.onNext(null);
                        } else {
                            subscriber.onNext(cfg);
                        }
                    }

                }

            }
        });
    }

    /**
     * 是否需要重新解压缩插件
     */
    private static boolean needUnzipPlugin(Context context, String old_version) {
        // Scans the asset archive for the first non-directory entry whose name contains
        // config.properties and compares its sdk_version with the saved one as integers. Example:
        // saved "3", bundled "5", and 5 > 3 returns true; bundled "3" or "2" keeps scanning and
        // ends with false.
        LOG.i(TAG, "old_version:" + old_version);
        boolean needUnzip = false;
        try (ZipInputStream zipinputstream = new ZipInputStream(context.getResources().getAssets().open("plugin_jw.dat"))) {
            ZipEntry nextEntry = zipinputstream.getNextEntry();
            while (nextEntry != null) {
                if (!nextEntry.isDirectory() && nextEntry.getName().contains("config.properties")) {
                    LOG.i(TAG, "name:" + nextEntry.getName());
                    Properties cfg = new Properties();
                    String new_sdk_version = null;
                    try {
                            cfg.load(zipinputstream);
                            new_sdk_version =  cfg.getProperty("sdk_version");
                            LOG.i(TAG, "new_sdk_version:" + new_sdk_version);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if(!TextUtils.isEmpty(new_sdk_version)) {
                        // A non-numeric version throws NumberFormatException, which the outer
                        // catch logs and turns into false, keeping the installed plugin.
                        int nVersion = Integer.valueOf(new_sdk_version);
                        int oVersion = Integer.valueOf(old_version);
                        if (nVersion > oVersion) {
                            return true;
                        }
                    }
                }
                nextEntry = zipinputstream.getNextEntry();
            }
        } catch (Exception e) {
            LOG.i(TAG, "检查是否需要重新解压缩插件错误");
            e.printStackTrace();
        }
        return needUnzip;
    }

    /**
     * 校验dex res
     *
     * @param properties 配置文件
     */
    private static Observable<PropertiesInfo> verifySDKMd5(final Properties properties, final Context context) {

        return Observable.create(new Observable.OnSubscribe<PropertiesInfo>() {
            @Override
            public void call(Subscriber<? super PropertiesInfo> subscriber) {
                // A null config means checkCfg found it missing, incomplete or outdated.
                if (properties == null) {    //如果没有配置文件,则认为是非法的
                    subscriber.onNext(new PropertiesInfo(false));
                } else {
                    String dex_md5 = properties.getProperty("dex_md5");
                    String res_md5 = properties.getProperty("res_md5");
                    String sdk_version = properties.getProperty("sdk_version");
                    File dexFile = Global.dexFile(context);
                    File resFile = Global.resFile(context);
                    String dexFileMd5 = Security.md5(dexFile);
                    String resFileMd5 = Security.md5(resFile);
                    boolean result = false;
                    // Both checksums must be computable and both must equal the recorded values; a
                    // missing or changed dex or res file makes the whole SDK illegal.
                    if (!TextUtils.isEmpty(dexFileMd5) && !TextUtils.isEmpty(resFileMd5) && dexFileMd5.equals(dex_md5) && resFileMd5.equals(res_md5)) {
                        result = true;
                    }
                    LOG.i("verifySDKMd5", "result->" + result);
                    PropertiesInfo info = new PropertiesInfo(result);
                    // The saved sdk_version is carried along as the plugin code, which
                    // UpdateHelper receives for its update check.
                    info.setPluginCode(sdk_version);
                    subscriber.onNext(info);
                }
            }
        });
    }

    /**
     * 检查不合法的sdk
     *
     * @param propertiesInfo 上一步包含配置的信息
     */
    private static Observable<File> getDexFile(final PropertiesInfo propertiesInfo, final Context context) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Only a verified SDK is offered to UpdateHelper. "Already newest" and "update
                // failed" both continue with the existing dex, while a completed download goes
                // through extractSdk to unpack the new archive.
                if (propertiesInfo.isSDKLegal()) {
                    UpdateHelper.getInstance().init(context, propertiesInfo, new UpdateHelper.UpdatePluginCallback() {

                        @Override
                        public void onIsNewest() {
                            // 不需要更新
                            subscriber.onNext(Global.dexFile(context));
                        }

                        @Override
                        public void onCompleteLastVersion(File file) {
                            extractSdk(context, subscriber);
                        }

                        @Override
                        public void onError() {
                            subscriber.onNext(Global.dexFile(context));
                        }
                    });
                } else {
                    LOG.i("SDKCore", "sdk不合法");
                    extractSdk(context, subscriber);
                }
            }
        });
    }

    /**
     * 重新解压缩插件SDK
     */
    private static void extractSdk(Context context, Subscriber<? super File> subscriber) {
        // Ensures an SDK archive exists, copying the bundled asset when it is missing, is a
        // directory or is zero bytes. It then replaces the dex, res, config.properties and libs
        // outputs from that archive.
        File sdkFile = Global.sdkFile(context);
        //这里可以认为dex_md5,res_md5,cfg 都不合法，
        //如果SDK文件不存在，则释放SDK，解压出相应的dex,res,cfg文件
        //如果SDK文件已存在，则只删除旧文件，不重新释放SDK
        boolean releaseOrigin = false;
        LOG.i(TAG, "sdkFile:" + sdkFile.getAbsolutePath());
        if (!sdkFile.exists() || !sdkFile.isFile()) {
            LOG.i(TAG, "!sdkFile.exists() :" + !sdkFile.exists());
            LOG.i(TAG, "!sdkFile.isFile() :" + !sdkFile.isFile());
            if(sdkFile.isDirectory()){    // sdk 为文件夹
               FileUtil.delete(sdkFile);
            }

            LOG.i(TAG, "SDK不存在,释放自身SDK");
            // After a fresh copy from assets, releaseOrigin makes this method finish by emitting
            // null and restarting update(), so the new files are verified and checked for updates
            // before loading.
            boolean result = releaseOriginalSDK(sdkFile, context);    //释放源SDK
            if (result) {
                releaseOrigin = true;
            } else {
                subscriber.onError(new SDKException(1003, "释放原始SDK异常"));
                return;
            }
        } else {
            LOG.i(TAG, "SDK存在,当前dex、res和配置文件不合法,说明SDK已经升级");
            LOG.i(TAG, "sdkFile info->length:" + sdkFile.length() + " md5:" + Security.md5(sdkFile));

            if (sdkFile.length() == 0) { //SDK文件为0字节，则重新释放
                sdkFile.delete();
                LOG.i(TAG, "SDK不存在,释放自身SDK");
                boolean result = releaseOriginalSDK(sdkFile, context);    //释放源SDK
                if (result) {
                    releaseOrigin = true;
                } else {
                    subscriber.onError(new SDKException(1003, "释放原始SDK异常"));
                    return;
                }
            }
        }

        File dexFile = Global.dexFile(context);
        // Each output is deleted before extraction; a failed delete aborts with DELETE_FILE_ERROR,
        // and the remaining items are not extracted.
        if (dexFile.exists() || dexFile.isFile()) {
            boolean delete = FileUtil.delete(dexFile);
            if (!delete) {
                subscriber.onError(new SDKException(SDKException.DELETE_FILE_ERROR, "删除dex文件出错"));
                return;
            }
        }

        // Extraction errors are only printed, so a missing or partial file is not reported here;
        // on the releaseOrigin path the md5 check of the next update() pass is what catches it.
        releaseSDKItem(dexFile, sdkFile, "dex");

        File resFile = Global.resFile(context);
        if (resFile.exists() || resFile.isFile()) {
            boolean delete = FileUtil.delete(resFile);
            if (!delete) {
                subscriber.onError(new SDKException(SDKException.DELETE_FILE_ERROR, "删除res文件出错"));
                return;
            }
        }

        releaseSDKItem(resFile, sdkFile, "res");


        File cfgFile = Global.cfgFile(context);
        if (cfgFile.exists() || cfgFile.isFile()) {
            boolean delete = FileUtil.delete(cfgFile);
            if (!delete) {
                subscriber.onError(new SDKException(SDKException.DELETE_FILE_ERROR, "删除配置文件出错"));
                return;
            }

        }
        releaseSDKItem(cfgFile, sdkFile, "config.properties");

        //解压缩 libs
        File libsFile = Global.libsFile(context);
        if (libsFile.exists() || libsFile.isDirectory()) {
            boolean delete = FileUtil.delete(libsFile);
            if (!delete) {
                subscriber.onError(new SDKException(SDKException.DELETE_FILE_ERROR, "删除libs文件出错"));
                return;
            }
        }
        // Unpacks the archive's libs entries under the SDK root directory; the result is only
        // logged.
        boolean zipResult = ZipUtils.zipToFile(sdkFile, "libs", Global.sdkRootFile(context).getAbsolutePath());
        LOG.i(TAG, "libs zipResult：" +  zipResult);
        if (releaseOrigin) {
            // The null goes through loadSDK, which passes it on, and the subscriber skips the
            // launch; the recursive update() then runs a new chain with its own subscriber.
            subscriber.onNext(null);
            LOG.i(TAG, "释放完成原始sdk，检查版本是否为最新");
            update();
        } else {
            subscriber.onNext(dexFile);
        }
    }


    /**
     * 加载sdk
     */
    private static Observable<String> loadSDK(final Context context, final File dexFile) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // null here means extraction restarted the pipeline, so nothing is loaded in this
                // pass.
                if (dexFile == null) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } else {
                    // A null loader is only logged, and injection still proceeds with it.
                    ClassLoader classLoader = loadDex(context, dexFile);
                    if (classLoader == null)
                        LOG.e(TAG, "loadDex:  classLoader == null");
                    try {
                        // The injected loader must be in place before onNext, because the
                        // subscriber then launches the plugin through injectClassLoader.
                        resetSystemClassLoader(context, classLoader);
                        subscriber.onNext("加载SDK完成");
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } catch (IllegalAccessException e) {
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 释放原始sdk
     */
    private static boolean releaseOriginalSDK(File targetDex, Context context) {

        // Copies the whole asset into targetDex in 1 KB chunks, creating parent directories first.
        // It returns true only if the copy loop finished without throwing; streams are closed
        // whatever the outcome.
        InputStream ins = null;
        OutputStream os = null;
        boolean result = false;
        try {
            ins = context.getAssets().open("plugin_jw.dat");
            File dir = targetDex.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            os = new FileOutputStream(targetDex);
            byte[] buff = new byte[1024];
            int len = -1;
            while ((len = ins.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable th) {
                }

            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (Throwable th) {
                }
            }
        }
        return result;
    }

    /**
     * Extracts the single archive entry entryName into targetDex, using the same 1 KB copy. Every
     * error, including a missing entry, is printed and swallowed, and the output streams and
     * archive are always closed.
     */
    private static void releaseSDKItem(File targetDex, File sdkFile, String entryName) {

        InputStream ins = null;
        OutputStream os = null;
        ZipFile zf = null;
        try {
            File dir = targetDex.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            zf = new ZipFile(sdkFile);
            ZipEntry zipEntry = zf.getEntry(entryName);
            ins = zf.getInputStream(zipEntry);
            os = new FileOutputStream(targetDex);
            byte[] buff = new byte[1024];
            int len = -1;
            while ((len = ins.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable th) {
                }

            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (Throwable th) {
                }
            }

            if (zf != null) {
                try {
                    zf.close();
                } catch (Throwable e2) {
                }
            }
        }

    }

    /**
     * 动态加载dex
     */
    @SuppressLint("NewApi")
    private static ClassLoader loadDex(Context context, File dexFile) {
        try {
            File optimizedDexOutputPath = null;
            // API 21 and later provide a code cache directory for optimized dex output; older
            // versions use an app-private directory named external_dex instead.
            if (Build.VERSION.SDK_INT >= 21) {
                optimizedDexOutputPath = context.getCodeCacheDir();
            } else {
                //5.0 以下
                optimizedDexOutputPath = context.getDir("external_dex", 0);
            }
            // Native libraries for the plugin are looked up in Global.armFile, and classes not
            // found in the dex go first to the loader that loaded the context's class.
            DexClassLoader cl = new DexClassLoader(
                    dexFile.getAbsolutePath(),
                    optimizedDexOutputPath.getAbsolutePath(),
                    Global.armFile(context).getAbsolutePath(),
                    context.getClass().getClassLoader());
            return cl;
        } catch (Exception e) {
            LOG.e(TAG, "loadDex:" + e.getMessage());
            e.printStackTrace();
        }
        // null tells loadSDK that the DexClassLoader could not be created.
        return null;
    }

    /**
     * 关键步骤,替换类加载器
     */
    private static void resetSystemClassLoader(Context context, ClassLoader dexLoader) throws NoSuchFieldException, IllegalAccessException {
        // The loader stored in mBase's own mClassLoader field is preferred when present; a missing
        // field or a null value is tolerated and falls back to the package info's loader.
        Context mBase = new Smith<Context>(context, "mBase").get();

        Smith<ClassLoader> mBaseAppRuntimeClassLoader = new Smith<>(mBase, "mClassLoader");

        boolean isBaselClassLoader = false;
        ClassLoader baseClassLoader = null;
        try {
            baseClassLoader = mBaseAppRuntimeClassLoader.get();
            if (baseClassLoader != null) {
                isBaselClassLoader = true;
            }
        } catch (Exception e) {
            LOG.i(TAG, "mBaseAppRuntimeClassLoader" + e.getMessage());
        }
        Object mPackageInfo = new Smith<Object>(mBase, "mPackageInfo").get();
        Smith<ClassLoader> appRuntimeClassLoader = new Smith<>(mPackageInfo, "mClassLoader");
        ClassLoader originalClassLoader = baseClassLoader != null ? baseClassLoader : appRuntimeClassLoader.get();
        // The original loader and the dex loader are wrapped together, and the wrapper replaces
        // the package info's loader. It also replaces mBase's loader when that field held one, so
        // later lookups through either path see the plugin classes.
        injectClassLoader = new InjectClassLoader(originalClassLoader, dexLoader);
        appRuntimeClassLoader.set(injectClassLoader);
        if (isBaselClassLoader) {
            mBaseAppRuntimeClassLoader.set(injectClassLoader);
        }


    }

    public static ISDKCoreApi getSDKCoreApi() {
        return sdkCoreImpl;
    }

    public static Activity getActivity() {
        return mParameter.getActivity();
    }

    public static SDKInterface getSdkInterface() {
        return mParameter.getSdkInterface();
    }

    public static String getAppId() {
        return mParameter.getAppId();
    }

    public static String getAppName() {
        return mParameter.getAppName();
    }

    public static String getChannel() {
        return mParameter.getChannel();
    }

    /**
     * A fixed version string that does not depend on the loaded plugin.
     */
    public static String getVersion() {
        return "1.0";
    }

    public interface LaunchListener {
        void onComplete();

        void onFail();
    }

    /**
     * Only dismisses the progress and update dialogs; the injected loader and the launched SDK
     * stay in place.
     */
    public static void releaseSDK() {
        UpdateHelper.getInstance().dismissProgressDialog();
        CheckUpdate.getInstance().dismissDialog();
    }

    public static void onKeyDown(int keyCode) {

    }

    public static void onKeyUp(int keyCode) {

    }

    /**
     * Passes each key event to TVOption for device detection and returns false, so the event is
     * never consumed here.
     */
    public static boolean dispatchKeyEvent(KeyEvent event) {
        TVOption.checkDeviceByKeyEvent(event);
        return false;
    }

    public static boolean dispatchTouchEvent(MotionEvent event) {

        // A finger touch at the action's pointer index marks the device as a phone; the event is
        // still left unconsumed.
        if (event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_FINGER) {
            TVOption.setIsPhone();
        }
        return false;
    }
}
