/*
 * Static analytics entry point whose fields keep app id, channel, flags and handler singletons for
 * the whole process. setAppID must run before init; without an app id, init returns early and
 * leaves the handlers null. In that case every page, event and exception call logs an error and
 * drops its data, and getOnlineConfig returns an empty map. init creates the handler singletons on
 * the calling thread but runs their init() on a new background thread, in order: online config,
 * analysis, then the exception handler if enabled.
 */
package com.jw.analysis;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jw.analysis.handle.AnalysisHandler;
import com.jw.analysis.handle.UncaughtExceptionHandler;
import com.jw.analysis.onlineconfig.OnlineConfig;
import com.torrero.ysdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计分析
 */
public class Analysis {
    /**get app id of stv*/
	private static String mAppId;

    /**applicationContext*/
	private static Context mAppContext;

    /**online config*/
	private static OnlineConfig mOnlineConfig;

    /**handler of uncaughtException*/
	private static UncaughtExceptionHandler mUncaughtExceptionHandler;

    /**handler of analysis*/
	private static AnalysisHandler mAnalysisHandler;

    /**app channel*/
	private static String mChannel;

	private static boolean mDebug = false;

	private static boolean mExceptionAnalysis = false;

	private static Handler mHandel;

    public static final int VERSION = 1;

    /**
     * initialize
     * @param context
     */
    public static void init(Context context){

		// The main-looper Handler is built before the app id check, so getHandler returns it even
		// when init bails out early.
		mHandel = new Handler(context.getMainLooper());
        if (LOG.DEBUG) {
            LOG.CC("---Analysis.init() start");
        }
        // setAppID must have been called first; otherwise none of the handlers are created.
        if(TextUtils.isEmpty(mAppId)){
            LOG.e("Analysis","AppId is null!");
            return;
        }

        // A null or empty channel falls back to "guan", so getChannel returns non-empty after a
        // successful init.
        if(TextUtils.isEmpty(mChannel)){
            mChannel = "guan";
        }

		// Keeping the application context rather than the caller's context keeps these static
		// fields from holding an Activity.
		mAppContext = context.getApplicationContext();
		mOnlineConfig = OnlineConfig.getInstance(mAppContext);
		mUncaughtExceptionHandler = UncaughtExceptionHandler.getInstance(mAppContext);
		mAnalysisHandler = AnalysisHandler.getInstance(mAppContext);

		// The handler fields are already set when init returns, so calls made right afterwards
		// reach them, but their init() may still be running on this thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mOnlineConfig.init();
				mAnalysisHandler.init();
				// The flag is read when the thread runs, so setExceptionAnalysis(true) must come
				// before init for the exception handler to be initialised.
				if(mExceptionAnalysis){
					mUncaughtExceptionHandler.init();
				}
			}
		}).start();
		if (LOG.DEBUG) {
			LOG.CC("---Analysis.init() end");
		}
	}

	/**
	 * pageStart
	 * @param pageName
	 */
    public static void onPageStart(String pageName){
        if(mAnalysisHandler == null){
            LOG.e("Analysis","mAnalysisHandler is null!!!!!!!");
            return;
        }
        mAnalysisHandler.pageStart(pageName);
    }

	/**
	 * pageEnd
	 * @param pageName
	 */
	public static void onPageEnd(String pageName){
        if(mAnalysisHandler == null){
            LOG.e("Analysis","mAnalysisHandler is null!!!!!!!");
            return;
        }
        mAnalysisHandler.pageEnd(pageName);
    }

	/**
	 * event line
	 * @param eventName
	 */
    public static void event(String eventName){
        if(mAnalysisHandler == null){
            LOG.e("Analysis","mAnalysisHandler is null!!!!!!!");
            return;
        }
        mAnalysisHandler.addEvent(eventName);
    }

    /**
     * event line
     * @param eventName
     * @param label
     */
    public static void event(String eventName,String label){
        if (LOG.DEBUG) {
            LOG.CC("event start");
        }
        // Unlike the other overloads, this one does not return early, so the closing debug line is
        // logged either way.
        if(mAnalysisHandler == null){
            LOG.e("Analysis","mAnalysisHandler is null!!!!!!!");
        } else {
            mAnalysisHandler.addEvent(eventName,label);
        }
        if (LOG.DEBUG) {
            LOG.CC("event end");
        }
    }

	/**
	 * event line
	 * @param eventName
	 * @param label
	 * @param acc
	 */
	public static void event(String eventName,String label, HashMap<String, String> acc){
		if(mAnalysisHandler == null){
			LOG.e("Analysis","mAnalysisHandler is null!!!!!!!");
			return;
		}
		mAnalysisHandler.addEvent(eventName, label, acc);
	}

    /**
     * jni Exception
     * @param msg
     */
    public static void onJniException(String msg){
        if (LOG.DEBUG) {
            LOG.CC("Analysis.onJniException msg:" + msg);
        }
        if(mUncaughtExceptionHandler == null){
            LOG.e("Analysis","mUncaughtExceptionHandler is null!!!!!!!");
            return;
        }
        mUncaughtExceptionHandler.onJniException(msg);
    }

    /**
     * java Exception
     * @param ex
     */
    public static void onException(Throwable ex){
        if(mUncaughtExceptionHandler == null){
            LOG.e("Analysis","mUncaughtExceptionHandler is null!!!!!!!");
            return;
        }
        mUncaughtExceptionHandler.onException(ex);
    }

    /**
     * 获取在线参数
     * @return
     */
    public static Map<String, String> getOnlineConfig(){
        // Before init, or after an init that stopped at the app id check, callers get an empty
        // map, never null.
        if(mOnlineConfig == null){
            return  new HashMap<String, String>();
        }
        return  mOnlineConfig.getValues();
    }

	public static String getOnlineConfigParams(String key) {
		// Missing and empty values both map to "", e.g. an absent key gives get() == null, isEmpty
		// is true, and "" is returned, so the result is never null.
		return (TextUtils.isEmpty(getOnlineConfig().get(key))) ? "" : getOnlineConfig().get(key);
	}

    /**
     * 设置得到appid
     * @param appId
     */
	public static void setAppID(String appId) {
		Analysis.mAppId = appId;
	}

    /**
     * 获取stv的appid
     * @return
     */
	public static String getStvAppID() {
		return mAppId;
	}

    /**
     * 设置渠道号
     * @param ch channel
     */
    public static void setChannel(String ch){
        mChannel = ch;
    }

    /**
     * 获取app的渠道号
     * @return
     */
    public static String getChannel(){
        return mChannel;
    }

	/**
	 * 设置是否允许统计异常信息
	 * @param flag
     */
	public static void setExceptionAnalysis(boolean flag){
		// Only affects an init call made after this; an already started init thread may or may not
		// see it.
		mExceptionAnalysis = flag;
	}

	/**
	 * 是否允许统计异常信息
	 * @return
     */
	public static boolean isExceptionAnalysis(){
		return mExceptionAnalysis;
	}

	/**
	 * 是否为开发模式
	 * @param debug
     */
	public static void setDebug(boolean debug){
		// This also switches LOG output for every user of LOG, not just this class.
		mDebug = debug;
		LOG.DEBUG = debug;
	}

	/**
	 * 是否为开发模式
	 * @return
     */
	public static boolean isDebug(){
		return mDebug;
	}

	/**
	 * Null until init has been called.
	 */
	public static Handler getHandler() {
		return mHandel;
	}
}
