/*
 * Static helpers for an Android plugin: cached asset drawables, asset text and Properties, device
 * identifiers, string helpers, gamepad detection, the stored login method and MD5 hex digests.
 * Device identifiers are built in a chain: getDeviceID and getConstDeviceID call
 * getLocalMacAddressFromWifiInfo. That method falls back to getMacAddress when the Wi-Fi MAC is
 * rejected by isInvalidMac. getMacAddress tries a busybox ifconfig line, then the eth0 sysfs file,
 * and in one branch a UUID persisted through PreferenceUitl. The drawable cache is a static map
 * shared by every caller, and its entries are never removed.
 */
package com.torrero.ysdk.plugin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.InputDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	private static final String	TAG		= "Utils";
	/**
	 * Decoded asset drawables keyed by asset file name; because the map is static, the Drawable
	 * built with the first caller's Resources is returned to every later caller.
	 */
	private static Map<String, Drawable>				assetsRes	= new HashMap<String, Drawable>();
	
	public static final String DIR_ROOT = "/xiaoy";						//内部存储目录
	
	
	/**
	 * Returns the cached entry if present; otherwise it opens the asset, wraps the decoded bitmap
	 * in a BitmapDrawable, caches it and returns it. A missing asset or any other exception gives
	 * null and is logged only in debug builds.
	 */
	public static Drawable getAssetsDrawable(Context context, String fileNameWithSuffix) {
		try {
			if (assetsRes.containsKey(fileNameWithSuffix)) {
				return assetsRes.get(fileNameWithSuffix);
			}
			try (InputStream inStream = context.getAssets().open(fileNameWithSuffix)) {
				Drawable d = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(inStream));
				assetsRes.put(fileNameWithSuffix, d);
				return d;
			}
		} catch (Exception e) {
			if (LOG.DEBUG) {
				e.printStackTrace();
				LOG.e(TAG, "getAssertDrawable e = " + e + " --> " + fileNameWithSuffix);
			}
		}
		return null;
	}

	/**
	 * Joins the MAC string, or whatever fallback value the lookup produced, directly to ANDROID_ID
	 * with no separator; unlike getDeviceID, the MAC part is not hashed.
	 */
	public static String getConstDeviceID(Context context) {
		
		String deviceID = getLocalMacAddressFromWifiInfo(context)
				+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceID;
	}
	
	/**
	 * Same inputs as getConstDeviceID, but the MAC part goes through Encrypt.encryptToMD5 and is
	 * joined to ANDROID_ID with an underscore, giving "<hash>_<android id>".
	 */
	public static String getDeviceID(Context context) {
		String deviceID = Encrypt.encryptToMD5(getLocalMacAddressFromWifiInfo(context)) + "_"
				+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceID;
	}
	
	/**
	 * The result is not always a MAC: after the fallback it may be a colon-free MAC, the raw eth0
	 * file line, a stored UUID or a fixed message string.
	 */
	public static String getLocalMacAddressFromWifiInfo(Context context){
		String macAddress = null;
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if(wifi != null){
			WifiInfo info = wifi.getConnectionInfo();   
			if(info != null){
				macAddress = info.getMacAddress();
			}
		}
		
		//wifi信息中的mac无效时，改用其他方式获取
		if(isInvalidMac(macAddress)){
			macAddress = getMacAddress(context);
		}

		if(LOG.DEBUG){
			LOG.CC("Utils.getLocalMacAddressFromWifiInfo macAddress:" + macAddress);
		}

		return macAddress;
	}
	
	/**
	 * 通过busybox ifconfig或eth0获取MAC地址
	 * 
	 * @return
	 */
	private static String getMacAddress(Context context) {
		// Keeps one ifconfig output line that contains "HWaddr"; an empty result counts as invalid
		// and leads to the eth0 fallback.
		String Mac = callCmd("busybox ifconfig", "HWaddr");

		if (isInvalidMac(Mac)) {
			try {
				// Second source: the first line of the eth0 sysfs address file, returned as it is,
				// colons included, unlike the ifconfig branch.
				File voldFile = new File("/sys/class/net/eth0/address");
				if (voldFile.exists()) {
					try (Scanner sc = new Scanner(voldFile)) {
						if (sc.hasNext()) {
							String macAddr = sc.nextLine();
							if (LOG.DEBUG) {
								LOG.CC("/sys/class/net/eth0/address : " + macAddr);
							}
							return macAddr;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when neither source gave a value; callers receive this fixed message text in
			// place of an address.
			return "网络出错，请检查网络";
		}

		if (Mac.length() > 0 && Mac.contains("HWaddr")) {
			// Takes the text after "HWaddr" up to but not including the line's last character; for
			// example, "eth0 ... HWaddr 00:11:22:33:44:55 " gives " 00:11:22:33:44:55".
			String strMac = Mac.substring(Mac.indexOf("HWaddr") + 6, Mac.length() - 1);

			if (LOG.DEBUG) {
				LOG.CC("Mac:" + strMac + " Mac.length: " + strMac.length());
			}

			String result = Mac;
			// Spaces are stripped and the colon-separated parts joined only when something follows
			// HWaddr, so " 00:11:22:33:44:55" becomes "001122334455"; otherwise the whole ifconfig
			// line stays the result.
			if (strMac.length() > 1) {
				strMac = strMac.replaceAll(" ", "");

				result = "";
				String[] tmp = strMac.split(":");
				for (int i = 0; i < tmp.length; ++i) {
					result += tmp[i];
				}
			}
			if (LOG.DEBUG) {
				LOG.CC(result + " result.length: " + result.length());
			}
			
			// An empty result, or exactly this dash-separated string, is replaced by the
			// persistent UUID from getDeviceUUID.
			if (StringUtils.isEmpty(result) || result.equals("00-00-00-00-00-00-00-00-00-00-00-00-00-00-00-00")) {
				result = Utils.getDeviceUUID(context);
			}
			return result;
		}
		return Mac;
	}
	
	/**
	 * 判断Mac是否无效。
	 * 
	 * @return true 如果Mac无效，否则false
	 */
	private static boolean isInvalidMac(String mac) {
		// Null, blank, all-zero, the 02:00:00:00:00:00 value Android reports when the real MAC is
		// hidden, and the text "null" in any case are all invalid; comparisons are made after
		// trimming.
		return TextUtils.isEmpty(mac) || TextUtils.isEmpty(mac.trim()) || mac.trim().equals("00:00:00:00:00:00")
				|| mac.trim().equals("02:00:00:00:00:00")
				|| mac.trim().equalsIgnoreCase("null");
	}
	
	/**
	 * Returns an empty string when no line matches or when exec or reading throws; the finally
	 * block destroys the process in either case.
	 */
	private static String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			try (BufferedReader br = new BufferedReader(is)) {
				// Every line is read; each line with the filter replaces the kept one, until the
				// kept line contains "wlan".
				while ((line = br.readLine()) != null) {
					if (line.contains(filter) && !TextUtils.isEmpty(line) && !result.contains("wlan")) {
						result = line;
					}

					if (LOG.DEBUG) {
						LOG.CC("Utils.callCmd line:" + line);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (proc != null) {
				proc.destroy();
			}
		}
		return result;
	}	
	
	/**
	 * 获取限制长度的字符串
	 * 
	 * @param str
	 * @param length
	 * @return
	 */
	public static String getlimitString(String str, int length) {
		if(!StringUtils.isEmpty(str)) {
			if(str.length() > length) {
				str = str.substring(0, length);
			}
		}else {
			str = "";
		}
		return str;
	}
	/**
	 * 获取assets指定文件名的字符串
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String getAssetsString(Context context, String fileName) {
		try {
			String s = "";
			InputStream in = getAssetsInputStream(context, fileName);
			InputStreamReader inputReader = new InputStreamReader(in);
			try (BufferedReader bufReader = new BufferedReader(inputReader)) {
				String line = "";
				while ((line = bufReader.readLine()) != null)
					s += line;
				return s;
			}
		} catch (Exception e) {
			if (LOG.DEBUG) {
				e.printStackTrace();
				LOG.e(TAG, "getStandardFileFromAssets() e = " + e.getMessage());
			}
			return null;
		}
	}
	
	/**
	 * 获取字符串中的数字
	 * 
	 * @param containDigitString
	 * @return
	 */
	public static String getDigitFromString(String containDigitString) {
		// Returns the first run of digits, so "v12.34" gives "12", or "" when there is none.
		Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(containDigitString);
        if (matcher.find()){
            return matcher.group(0);
        } else {
        	return "";
        }
	}
	
	/**
	 * whether the device can provide input
	 * @param dev  The InputDevice
	 * @return true, the device is gamepad
	 */
	@SuppressLint("NewApi")
	public static boolean isGamepad(InputDevice dev) {
		// A null device is false. Otherwise all three must hold: the sources include both the
		// gamepad and joystick bits, and the keyboard type is non-alphabetic.
		return dev != null
				&& (dev.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				&& (dev.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
				&& dev.getKeyboardType() == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC;
	}
	
	/**
	 * 是否支持按键点击的最小版本
	 * @return
	 */
	public static boolean isKeyAdaptableMinVersion() {
		return Build.VERSION.SDK_INT >= 16;
	}
	
	/**
	 * 加载配置文件
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Properties loadConfigFromAssets(Context context, String fileName) {
		// Returns null only when the asset cannot be opened. A load failure still returns the
		// Properties object, possibly partly filled. The stream is closed here on every path after
		// opening.
		Properties properties = null;
		InputStream is = null;
		is = getAssetsInputStream(context, fileName);

		if (is == null) {
			return null;
		}

		properties = new Properties();
		try {
			properties.load(is);
		} catch (Exception e) {
			if (LOG.DEBUG) {
				e.printStackTrace();
				LOG.e(TAG, "loadConfigFromAssets e = " + e.getMessage());
			}
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					LOG.e(TAG, "loadConfigFromAssets IOException e1 = " + e1.getMessage());
				}
		}

		if (LOG.DEBUG) {
			LOG.CC("Utils.loadConfig properties=" + properties.toString());
		}
		return properties;
	}
	
	/**
	 * Returns null instead of throwing when the asset cannot be opened, so each caller must handle
	 * a null stream.
	 */
	private static InputStream getAssetsInputStream(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
		} catch (IOException e) {
			if (LOG.DEBUG) {
				e.printStackTrace();
				LOG.e(TAG, "getAssetsInputStream() e = " + e.getMessage());
			}
		}
		return is;
	}
	
	/**
	 * 保证每台设备都使用同一个deviceUUID
	 * @param context
	 * @return
	 */
	public static String getDeviceUUID(Context context) {
		// The first call creates a random UUID with its dashes removed (32 hex characters) and
		// stores it under DEVICE_UUID; later calls read that stored value back.
		String deviceUUID = PreferenceUitl.getInstance(context).getString("DEVICE_UUID", "");
		if (TextUtils.isEmpty(deviceUUID)) {
			deviceUUID = UUID.randomUUID().toString().replace("-", "");
			PreferenceUitl.getInstance(context).saveString("DEVICE_UUID", deviceUUID);
		}
		return deviceUUID;
	}
	
	/**
	 * 获取Throwable的堆栈字符串
	 * @param tr
	 * @return
	 */
	public static String getStackTraceString(Throwable tr) {
		// Null gives ""; otherwise the full trace is printed into an in-memory writer and returned
		// as text.
		if (tr == null) {
			return "";
		}

		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		return sw.toString();
	}
	
	/**
	 * 记录登录方式
	 * @param loginBy
	 */
	public static void loginBy(Context context, int loginBy){
		// Stored under the key "loginBy", which getLoginBy reads back with -1 as the default when
		// nothing was saved.
		PreferenceUitl.getInstance(context).saveInt("loginBy", loginBy);
	}
	
	/**
	 * 获取登录方式 -1:未曾登陆过
	 * @param context
	 * @return
	 */
	public static int getLoginBy(Context context){
		return PreferenceUitl.getInstance(context).getInt("loginBy", -1);
	}
	
	/**
	 * Zero-padded form: each byte becomes two hex digits, giving 32 characters.
	 */
	public static String md5(String str) {
		return md5(str,true);
	}
	/**
	 * With is0x false, bytes below 16 lose their leading zero, so byte 0x0a yields "a" rather than
	 * "0a" and the result can be shorter than 32 characters. str.getBytes uses the platform
	 * default charset, and null is returned if MD5 is unavailable.
	 */
	public static String md5(String str,boolean is0x) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
			return null;
		}
		byte[] resultByte = messageDigest.digest(str.getBytes());
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < resultByte.length; i++) {
			int v =0xFF & resultByte[i];
			if (v < 16&&is0x) {
				result.append("0");
			}
			result.append(Integer.toHexString(v));
		}
		return result.toString();
	}
	
}
