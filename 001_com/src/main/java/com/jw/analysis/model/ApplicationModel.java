/*
 * Collects the installed packages that lack the system flag into user_apps, one DeviceApp per
 * package holding its name, version, label, APK size and APK modification time. The object
 * converts to and from JSON with Gson.
 */
package com.jw.analysis.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.jw.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplicationModel {
	
	public ArrayList<DeviceApp> user_apps = new ArrayList<DeviceApp>();
	public ArrayList<DeviceApp> sys_apps = new ArrayList<DeviceApp>();
	
	public ApplicationModel(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		// Null entries are skipped; a package counts as user-installed only when its FLAG_SYSTEM
		// bit is clear, so the masked value is 0.
		for(PackageInfo pInfo : apps) {
			if(pInfo != null) {
				if((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {//用户安装apps
					user_apps.add(new DeviceApp(pInfo, pm));
				}
			}
		}
	}
	
	/**
	 * Unlike AnalysisModel.getInstanceFromJson, a parse error here propagates to the caller.
	 */
	public static ApplicationModel getInstanceFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ApplicationModel.class);
	}
	
	public final String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	@Override
	public String toString() {
		return toJson();
	}
	
	/**
	 * app 的get data
	 */
	public final static class DeviceApp {
		public String package_name;
		/**
		 * 版本号名字
		 */
		public String version_name;
		/**
		 * 版本代码，可做对比大小
		 */
		public int version_code;
		public String app_name;//应用名称
		public long file_size;//app文件大小
		public long installed_date;

		public DeviceApp(PackageInfo pinfo, PackageManager pm) {
			this.package_name = pinfo.packageName;
			this.version_name = pinfo.versionName;
			this.version_code = pinfo.versionCode;
			this.app_name = pinfo.applicationInfo.loadLabel(pm).toString();
			// Size and install time both come from the APK at sourceDir: length in bytes and
			// last-modified time in epoch milliseconds, and File gives 0 for both when the path
			// cannot be read.
			String sourceDir = pinfo.applicationInfo.sourceDir;
			this.file_size = new File(sourceDir).length();
			this.installed_date = new File(sourceDir).lastModified();
		}
	}
}
