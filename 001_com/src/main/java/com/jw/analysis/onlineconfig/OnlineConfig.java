/*
 * Fetches a key-value configuration from a server and caches it in preferences, then serves the
 * cached copy as a map. getInstance builds one shared instance whose constructor registers a
 * connectivity receiver, and that receiver schedules loadOnlineConfig on the Analysis handler
 * whenever a network is present. init instead calls loadOnlineConfig directly, but only when the
 * stored load time is more than 30 minutes old. A successful response with states equal to 1
 * writes both the load time and the raw config string, and getValues parses that string into a
 * flat map.
 */
package com.jw.analysis.onlineconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.jw.analysis.Analysis;
import com.torrero.ysdk.utils.NetworkUtils;
import com.jw.analysis.net.AnalysiTaskCallback;
import com.jw.analysis.net.impl.AnalsiApi;
import com.torrero.ysdk.utils.LOG;
import com.jw.analysis.utils.AnalysiDeviceState;
import com.jw.analysis.utils.AnalysiPreferenceUitl;
import com.jw.analysis.utils.AnalysiUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfig {

	/**
	 * Created on the first getInstance call and reused afterwards, so the Context passed first is
	 * the one kept.
	 */
	private static OnlineConfig mInstance;
	private Context mAppContext;
	/**
	 * Posted by the connectivity receiver; holding one instance lets removeCallbacks find and
	 * cancel a load that is still pending.
	 */
	private Runnable mLoadOnlineConfigRunnable = new Runnable() {
		@Override
		public void run() {
			loadOnlineConfig();
		}
	};

	private OnlineConfig(Context context) {
		mAppContext = context;
		registerReceiver();
	}

	public static OnlineConfig getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new OnlineConfig(context);
		}
		return mInstance;
	}

	public void init() {
		// The default of 0 makes the first call always load. The time is saved only after a states
		// 1 response, so failed or rejected attempts keep retrying on each init. Example: last
		// load at 1,000,000 ms and now 2,700,000 ms gives 1,700,000, which is not above 1,800,000,
		// so nothing is loaded.
		long lastLoadOnlineConfigTime = AnalysiPreferenceUitl.getInstance(
				mAppContext).getLong("LoadOnlineConfigTime", 0);
		// reload at most every 30 minutes
		if (System.currentTimeMillis() - lastLoadOnlineConfigTime > 1800000L) {
			loadOnlineConfig();
		}
	}

	private void loadOnlineConfig() {
		// Without a network, nothing is requested or stored; the receiver runs this again once
		// connectivity returns.
		if (NetworkUtils.hasNetwork(mAppContext)) {
			String channel = Analysis.getChannel();
			AnalysiDeviceState deviceState = AnalysiDeviceState
					.get(mAppContext);
			String imei = deviceState.getPhoneId();
			// Stays 0 if the package lookup throws, and the request is still sent with that value.
			int packageVersion = 0;
			try {
				PackageInfo packageInfo = mAppContext.getPackageManager()
						.getPackageInfo(mAppContext.getPackageName(), 0);
				packageVersion = packageInfo.versionCode;
			} catch (Exception ex) {

			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("packageName", mAppContext.getPackageName());
			params.put("packageVersion", String.valueOf(packageVersion));
			params.put("appId", Analysis.getStvAppID());
			params.put("channel", channel);
			// The phone id is sent only after passing through str2MD5, never raw.
			params.put("imei", AnalysiUtils.str2MD5(imei));
			AnalsiApi.getInstance(mAppContext).getOnlineConfig(params,
					new AnalysiTaskCallback<String>() {
						@Override
						public void onSuccess(String t) {
							if (LOG.DEBUG) {
								LOG.CC("OnlineConfig.getOnlineConfig success content:"
										+ t);
							}
							// An empty body, a states value other than 1, or a parse error leaves
							// the previous cache and timestamp untouched.
							if (!TextUtils.isEmpty(t)) {
								try {
									JSONObject jsonObject = new JSONObject(t);
									int states = jsonObject.getInt("states");
									if (states == 1) {
										String onLineParams = jsonObject
												.getString("config");
										// Both keys are written together, so the timestamp always
										// matches the stored config.
										AnalysiPreferenceUitl
												.getInstance(mAppContext)
												.saveLong(
														"LoadOnlineConfigTime",
														System.currentTimeMillis());
										AnalysiPreferenceUitl
												.getInstance(mAppContext)
												.saveString(
														"OnlineConfigValue",
														onLineParams);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						}

						@Override
						public void onError(int code) {
							if (LOG.DEBUG) {
								LOG.e("OnlineConfig",
										"OnlineConfig.getOnlineConfig error code:"
												+ code);
							}
						}
					});

		}
	}

	public Map<String, String> getValues() {
		Map<String, String> map = new HashMap<String, String>();
		// When nothing is cached yet, parsing fails in the catch below and an empty map is
		// returned.
		String json = AnalysiPreferenceUitl.getInstance(mAppContext).getString(
				"OnlineConfigValue", "");
		try {
			JSONObject jsonObject = new JSONObject(json);
			@SuppressWarnings("unchecked")
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// A JSONException on any key ends the loop, but the entries already added are
				// still returned.
				String value = jsonObject.getString(key);
				map.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * On every connectivity broadcast with a network present, any pending load is cancelled and a
	 * new one is posted 1000 ms later. A burst of broadcasts therefore yields one load about a
	 * second after the last one. This path skips the 30-minute check in init.
	 */
	private BroadcastReceiver connectChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (NetworkUtils.hasNetwork(context)) {
				if (LOG.DEBUG) {
					LOG.CC("connectChangeReceiver ");
				}
				Analysis.getHandler().removeCallbacks(mLoadOnlineConfigRunnable);
				Analysis.getHandler().postDelayed(mLoadOnlineConfigRunnable,
						1000);
			}

		}
	};

	private void registerReceiver() {
		// Called only from the constructor, so the receiver is registered once per shared
		// instance.
		IntentFilter filte = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		mAppContext.registerReceiver(connectChangeReceiver, filte);
	}

	private void unRegisterReceiver() {
		mAppContext.unregisterReceiver(connectChangeReceiver);
	}
}
